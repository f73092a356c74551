package com.taobao.gpuviewx.support.gaussian;

import tb.GLProgramParams;

/**
 * The horizontal pass of the gaussian blur.
 */
public class HorizontalBlurProgram extends GLProgramParams {
}
