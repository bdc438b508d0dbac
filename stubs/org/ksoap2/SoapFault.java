// Stand-in for ksoap2's SoapFault: a <soap:Fault> answer, thrown by getResponse().
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultcode, String faultstring) {
        // The message joins code and string; ksoap2's getMessage gives only faultstring.
        super(faultcode + ": " + faultstring);
    }
}
