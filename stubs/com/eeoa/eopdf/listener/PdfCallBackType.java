// Stand-in for the classroom PDF view library (com.eeoa.eopdf, not served by the registry): only
// the members this project calls.
package com.eeoa.eopdf.listener;

/**
 * Who moved the document: the room (SERVER), the user (NATIVE), or nobody to be told (EMPTY).
 */
public enum PdfCallBackType {
    SERVER, NATIVE, EMPTY
}
