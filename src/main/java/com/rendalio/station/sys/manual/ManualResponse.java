package com.rendalio.station.sys.manual;

/**
 * manual/get 返回的说明；调用方不读取其中的字段
 */
public class ManualResponse {
}
