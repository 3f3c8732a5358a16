package com.obsato.khabar.enums;

public enum ErrorType {
    NONE,
    NO_DATA,
    INTERNET,
    ENTER_KEYWORDS, //to enter keywords in search part
}
