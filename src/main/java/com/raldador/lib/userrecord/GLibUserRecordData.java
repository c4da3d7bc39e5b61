package com.raldador.lib.userrecord;

public class GLibUserRecordData {
}
