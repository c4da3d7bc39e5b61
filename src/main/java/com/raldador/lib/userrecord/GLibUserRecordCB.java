package com.raldador.lib.userrecord;

public interface GLibUserRecordCB {
}
