// Stand-in for the location SDK's fix record: a position as the SDK hands it out.
package com.taobao.location.common;

public class TBLocationDTO {
    public Double longitude;
    public Double latitude;
}
