package com.jallatro.baidu;

public final class R {

    private R() {

    }
}
