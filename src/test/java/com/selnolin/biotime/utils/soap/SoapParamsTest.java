/*
 * Checks with Robolectric that SoapParams keeps its entries in insertion order and leaves out any
 * put whose key or value is null. Of the four puts, only "emp" and "category" remain, in that
 * order.
 */
package com.selnolin.biotime.utils.soap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoapParamsTest {

    @Test
    public void parametersKeepTheirOrderAndNullsAreLeftOut() {
        SoapParams params = new SoapParams();
        params.put("emp", "1001");
        params.put("date", null);
        params.put(null, "x");
        params.put("category", 2);
        assertEquals(Arrays.asList("emp", "category"), new ArrayList<>(params.getParamsList().keySet()));
    }
}
