package com.weltania.github.gzuliyujiang.oaid;

/**
 * Receives the OAID, or the error that kept it from being read.
 */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
