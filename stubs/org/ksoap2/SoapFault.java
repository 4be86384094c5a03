// Stand-in replacement for SoapFault of the outside library ksoap2-android, written for this
// project (not that library's code): only the members this project uses.
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP fault answered by the service; faultstring is the server's fault text.
 */
public class SoapFault extends IOException {

    public String faultstring;

    /**
     * ksoap2 has no such constructor; it fills faultstring when parsing a fault.
     */
    public SoapFault(String faultstring) {
        super(faultstring);
        this.faultstring = faultstring;
    }
}
