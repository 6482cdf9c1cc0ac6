package com.live.paopao.bean;

/**
 * A gift quantity choice: the number and the name shown beside it ("520", "我爱你").
 */
public class Num {

    private String num;
    private String name;

    public Num(String num, String name) {
        this.num = num;
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
