package com.raldador.lib.logincall;

public interface GLibLoginUIDCallback {
}
