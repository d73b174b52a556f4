package com.jalvovia.engine;

public class SrcLang{
    public String lang;           //country language short name
    public String map;            //map language short name
    public String main;           //main language short name
    public String sub;            //sub language short name

    public SrcLang(String param) {
        String[] aryLang = param.split(",",-1);
        lang = aryLang[0];
        map  = aryLang[1];
        main = aryLang[2];
        sub  = aryLang[3];
    }
}
