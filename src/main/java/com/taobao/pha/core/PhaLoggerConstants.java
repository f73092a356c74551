/*
 * String keys for PHA logging, kept as interface constants, which are implicitly public static
 * final. PhaRuntime hands them out through getLoggerKeys. The prefixes group them: the module name
 * and point names, MEASURE_ keys for stage and timing values, DIMENSION_ keys for descriptive
 * values, and DATA_PREFETCH_ counters.
 */
package com.taobao.pha.core;

public interface PhaLoggerConstants {
  String PHA_LOGGER_MODULE = "PHA";
  /**
   * These three are point names, matching the point parameter that Logger.logEventWithValue takes
   * first.
   */
  String PHA_LOGGER_MODULE_POINT_LAUNCH = "launch";
  String PHA_LOGGER_MODULE_POINT_ALARM = "alarm";
  String PHA_LOGGER_MODULE_POINT_PERFORMANCE = "performance";
  String PHA_LOGGER_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";
  String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";
  String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";
  String PHA_LOGGER_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";

  /**
   * Manifest loading stages, from start of load through parsing to finish, plus which cache type
   * was used.
   */
  String PHA_LOGGER_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";
  String PHA_LOGGER_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";
  String PHA_LOGGER_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";
  String PHA_LOGGER_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";
  String PHA_LOGGER_MEASURE_MANIFEST_CACHE_TYPE = "manifestCacheType";

  /**
   * Page, worker creation, preload, template and first-screen keys follow; both
   * pageNavigationStart and a UTC variant exist, so keep their values distinct.
   */
  String PHA_LOGGER_MEASURE_PAGE_CREATE_START = "pageCreateStart";
  String PHA_LOGGER_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";
  String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";
  String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";
  String PHA_LOGGER_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";
  String PHA_LOGGER_MEASURE_OFFLINE_RESOURCE = "offlineResource";
  String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";
  String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";
  String PHA_LOGGER_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";
  String PHA_LOGGER_MEASURE_PRELOAD_START = "preloadStart";
  String PHA_LOGGER_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";
  String PHA_LOGGER_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";
  String PHA_LOGGER_MEASURE_TEMPLATE = "template";
  String PHA_LOGGER_MEASURE_FSP = "fsp";
  String PHA_LOGGER_MEASURE_STATUS = "status";
  /**
   * Dimension keys describe a record, such as error code and message, URLs, and preload-hit or
   * manifest flags.
   */
  String PHA_LOGGER_DIMENSION_ERROR_CODE = "errorCode";
  String PHA_LOGGER_DIMENSION_ERROR_MSG = "errorMsg";
  String PHA_LOGGER_DIMENSION_MANIFEST_URL = "manifestUrl";
  String PHA_LOGGER_DIMENSION_PAGE_URL = "currentPageUrl";
  String PHA_LOGGER_DIMENSION_IS_HIT = "isPreloadHit";
  String PHA_LOGGER_DIMENSION_IS_MANIFEST = "isManifest";
  /**
   * Prefetch counters: total, succeeded and failed.
   */
  String PHA_LOGGER_DATA_PREFETCH_COUNT = "dataPrefetchCount";
  String PHA_LOGGER_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";
  String PHA_LOGGER_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";
  /**
   * Another dimension key, placed after the counters.
   */
  String PHA_LOGGER_DIMENSION_PRELOAD_URL = "preloadUrl";
  String PHA_LOGGER_DIMENSION_VALUES ="values";
}
