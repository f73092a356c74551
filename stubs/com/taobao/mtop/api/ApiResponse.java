// Stand-in for the mtop API's reply body (com.taobao.mtop.api.ApiResponse): the reply's data
// fields by name.
package com.taobao.mtop.api;

import java.util.HashMap;

public class ApiResponse extends HashMap<String, Object> {
}
