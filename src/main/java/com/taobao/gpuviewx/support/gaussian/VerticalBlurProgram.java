package com.taobao.gpuviewx.support.gaussian;

import tb.GLProgramParams;

/**
 * The vertical pass of the gaussian blur.
 */
public class VerticalBlurProgram extends GLProgramParams {
}
