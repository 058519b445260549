package com.lorvomex.btlife;

/**
 * Splits a 16-bit command code (or argument) into the two bytes that start a frame.
 */
public class SmartBTCommand {

    public static int COMMAND_HI(int code) {
        return (code >> 8) & 0xff;
    }

    public static int COMMAND_LO(int code) {
        return code & 0xff;
    }
}
