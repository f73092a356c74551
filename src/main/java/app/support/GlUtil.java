/*
 * Compiles and links GLES 2.0 programs from inline shader sources, and drains pending GL errors
 * into the log. The three named factories each pass a fixed vertex and fragment pair to
 * createProgram, which compiles both through loadShader and links them. Every method calls GLES20,
 * so it must run on a thread with a current GL context.
 */
package app.support;

import android.opengl.GLES20;

import com.taobao.arhome.arsdk.utils.Logger;

/**
 * GL helpers shared by the renderers: error checks and shader programs.
 */
public class GlUtil {

    public static void checkGlError(String tag, String label) {
        int error;
        // glGetError returns one recorded error per call, so the loop keeps reading and logging
        // until GL_NO_ERROR. This leaves no old error to show up under a later label.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.error(tag, label + ": glError " + error);
        }
    }

    /** The line program: a_Position, u_ModelViewProjection and a flat u_Color. */
    public static int createProgram() {
        return createProgram(
                "uniform mat4 u_ModelViewProjection;\n"
                        + "attribute vec4 a_Position;\n"
                        + "void main() {\n"
                        + "  gl_Position = u_ModelViewProjection * vec4(a_Position.xyz, 1.0);\n"
                        + "}\n",
                "precision mediump float;\n"
                        + "uniform vec4 u_Color;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = u_Color;\n"
                        + "}\n");
    }

    /** The image program: a quad in the x-y plane (inPosXZAlpha), textured by plane UVs. */
    public static int createImageProgram() {
        // The UV matrix maps the quad's x-y into texture space around the centre, and y is then
        // flipped. With an identity matrix the corner (-0.5, -0.5) gives (0, 0), which the flip
        // turns into (0, 1).
        return createProgram(
                "uniform mat4 inMVPMatrix;\n"
                        + "uniform mat2 inPlanUVMatrix;\n"
                        + "attribute vec3 inPosXZAlpha;\n"
                        + "varying vec2 varTexCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = inMVPMatrix * vec4(inPosXZAlpha, 1.0);\n"
                        + "  varTexCoord = inPlanUVMatrix * inPosXZAlpha.xy + vec2(0.5, 0.5);\n"
                        + "  varTexCoord.y = 1.0 - varTexCoord.y;\n"
                        + "}\n",
                "precision mediump float;\n"
                        + "uniform sampler2D inTexture;\n"
                        + "varying vec2 varTexCoord;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(inTexture, varTexCoord);\n"
                        + "}\n");
    }

    /** The model program: textured, lit by one directional light whose w is the intensity. */
    public static int createModelProgram() {
        // The diffuse term is max(N·-L, 0) * 0.5 + 0.5, so it stays between 0.5 and 1. A face
        // turned away from the light still gets 0.5 and one facing it gets 1; both are then scaled
        // by the light's w. Alpha comes straight from the texture.
        return createProgram(
                "uniform mat4 inViewMatrix;\n"
                        + "uniform mat4 inMVPMatrix;\n"
                        + "attribute vec4 inObjectPosition;\n"
                        + "attribute vec3 inObjectNormalVector;\n"
                        + "attribute vec2 inTexCoordinate;\n"
                        + "varying vec3 varNormal;\n"
                        + "varying vec2 varTexCoord;\n"
                        + "void main() {\n"
                        + "  varNormal = normalize((inViewMatrix * vec4(inObjectNormalVector, 0.0)).xyz);\n"
                        + "  varTexCoord = vec2(inTexCoordinate.x, 1.0 - inTexCoordinate.y);\n"
                        + "  gl_Position = inMVPMatrix * inObjectPosition;\n"
                        + "}\n",
                "precision mediump float;\n"
                        + "uniform sampler2D inObjectTexture;\n"
                        + "uniform vec4 inLight;\n"
                        + "uniform vec4 inObjectColor;\n"
                        + "varying vec3 varNormal;\n"
                        + "varying vec2 varTexCoord;\n"
                        + "void main() {\n"
                        + "  vec4 color = texture2D(inObjectTexture, varTexCoord);\n"
                        + "  float diffuse = max(dot(varNormal, -inLight.xyz), 0.0) * 0.5 + 0.5;\n"
                        + "  gl_FragColor = vec4(color.rgb * diffuse * inLight.w, color.a);\n"
                        + "}\n");
    }

    /**
     * Returns the program handle after linking; both shader objects stay attached to it.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * Creates a shader of the given type, sets its source and compiles it, and returns its handle
     * for createProgram to attach.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
