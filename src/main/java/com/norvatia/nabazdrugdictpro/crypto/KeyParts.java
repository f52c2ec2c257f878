/*
 * Supplies the pieces that AppUtils.buildAppKey joins into the app key, keyPartA first and
 * keyPartJ last. Each keyPart method passes its own literal through AppUtils.decodeDoubleBase64,
 * so every call decodes its piece again.
 */
package com.norvatia.nabazdrugdictpro.crypto;

public class KeyParts {

    public static String emptyKeyPartA() {
        return null;
    }

    public static String emptyKeyPartB() {
        return null;
    }

    public static String keyPartC() {
        return AppUtils.decodeDoubleBase64("Smc9PQ==");
    }

    public static String keyPartD() {
        return AppUtils.decodeDoubleBase64("THc9PQ==");
    }

    public static String keyPartG() {
        return AppUtils.decodeDoubleBase64("UFdFPQ==");
    }

    public static String keyPartJ() {
        return AppUtils.decodeDoubleBase64("TVE9PQ==");
    }

    public static String keyPartH() {
        return AppUtils.decodeDoubleBase64("S1E9PQ==");
    }

    public static String keyPartI() {
        return AppUtils.decodeDoubleBase64("S0hvPQ==");
    }

    public static String keyPartF() {
        return AppUtils.decodeDoubleBase64("UUE9PQ==");
    }

    public static String keyPartB() {
        return AppUtils.decodeDoubleBase64("Ymc9PQ==");
    }

    /**
     * Declaration order here does not matter; only the append order in buildAppKey decides where
     * each piece lands in the key.
     */
    public static String keyPartA() {
        return AppUtils.decodeDoubleBase64("T0E9PQ==");
    }

    public static String keyPartE() {
        return AppUtils.decodeDoubleBase64("UWc9PQ==");
    }
}
