package com.telrania.goodjob.bean;

//金钱自定义接口
public interface WealthBean {

}
