package com.jalvovia.engine;

public class SrcLang{
    public String lang;           //country language short name
    public String map;            //map language short name
    public String main;           //main language short name
    public String sub;            //sub language short name

    public SrcLang(String param) {
        String[] aryCity = param.split(",",-1);
        lang = aryCity[0];
        map  = aryCity[1];
        main = aryCity[2];
        sub  = aryCity[3];
    }
}
