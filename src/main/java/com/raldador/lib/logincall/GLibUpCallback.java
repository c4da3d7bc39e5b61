package com.raldador.lib.logincall;

public interface GLibUpCallback {
}
