/*
 * Draws animated sticker quads into the bound framebuffer with two shader programs. A skeletal
 * pass draws sticker elements, whose animation follows per-element playback state, and an image
 * pass draws overlays, which are posed directly at the current play time. setSticker loads
 * content, builds one playback state per element, writes per-overlay matrices into the image
 * program's uniform data and loads the vertex buffer and textures. draw then reads vertex and
 * texture indices from each animator. initPrograms must run before setSticker or draw, and GL work
 * needs the thread that owns the context.
 */
package com.taobao.taopai.stage;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.Closeable;
import java.nio.ByteOrder;
import java.util.ArrayList;

import app.support.Logger6;
import app.support.RenderEngine;

/**
 * 贴纸渲染器
 */
public class StickerRenderer implements Closeable {

    /**
     * Tracks how far one sticker element has played, measured in the same units as setPlayTime and
     * the content duration.
     */
    static class PlaybackState {

        long startTime = 0;
        long elapsed = 0;
        com.taobao.taopai.stage.content.StickerElement content;
        private boolean playing;

        public PlaybackState(com.taobao.taopai.stage.content.StickerElement content) {
            this.content = content;
            // The initial playing flag is the inverse of isFinite: non-finite content starts
            // playing and finite content starts stopped.
            this.playing = !content.isFinite();
        }

        /**
         * While playing, elapsed is playTime minus startTime, which stays 0 here, so elapsed
         * equals playTime. A finite element with duration 2000 stops once playTime reaches 2000.
         * Nothing in this class sets playing back to true.
         */
        void advance(long playTime) {
            if (playing) {
                this.elapsed = playTime - startTime;
                if (content.isFinite() && (elapsed >= content.getDuration())) {
                    playing = false;
                }
            }
        }

        long getElapsed() {
            return elapsed;
        }

        boolean isPlaying() {
            return playing;
        }
    }

    private int width;
    private int height;

    private long playTime;

    private com.taobao.taopai.opengl.GLTextureAllocator textureLoader;

    private final android.content.res.AssetManager assets;
    private com.taobao.taopai.stage.content.StickerContent stickerContent;
    /**
     * Index-aligned with stickerContent's elements. It is rebuilt in setSticker, so draw can fetch
     * state i for element i.
     */
    private final ArrayList<PlaybackState> playbackStates = new ArrayList<>();

    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    private final java.nio.ByteBuffer uniformBuffer = java.nio.ByteBuffer.allocateDirect(16 * Float.BYTES);

    private com.taobao.taopai.opengl.GLBufferSink vertexBuffer;
    /**
     * Indexed by the animators' textureIndex values. A texture that fails to load is replaced by
     * an empty image, so every index stays valid.
     */
    private com.taobao.taopai.opengl.GLTextureImage stickerTextures[];
    private com.taobao.taopai.opengl.ShaderProgram skeletalPass;
    private com.taobao.taopai.opengl.ShaderProgram imagePass;
    private com.taobao.taopai.opengl.ProgramBinding skeletalSampler;
    private com.taobao.taopai.opengl.ProgramBinding imageSampler;

    private int instanceCount;

    public StickerRenderer(
            android.content.res.AssetManager assets,
            RenderEngine resourceManager
    ) {
        this.assets = assets;
        this.textureLoader = new com.taobao.taopai.opengl.GLTextureAllocator(null, resourceManager);
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * Recomputes the MVP right away. Sizes with a zero dimension leave the previous matrix in
     * place.
     */
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        updateMvpMatrix();
    }

    /**
     * Skeletal vertices are 6 floats (24 bytes): position xy, texcoords uv, bone index and bone
     * weight. Image vertices are 4 floats (16 bytes). Uniform block 0 holds uMVP at byte 0 and
     * uMatrixImage at byte 64. Skeletal block 1 holds 16 bone matrices.
     */
    public void initPrograms() {
        final com.taobao.taopai.opengl.AssetShaderSource shaderSource = new com.taobao.taopai.opengl.AssetShaderSource(assets);

        skeletalPass = new com.taobao.taopai.opengl.ShaderProgramBuilder()
                .vertexShader("SkeletalTexture2D.vsh")
                .fragmentShader("Texture2D.fsh")
                .texture(0, GLES20.GL_TEXTURE_2D, "sImage")
                .attribute("aPosition", 0, 2, GLES20.GL_FLOAT, 6 * Float.BYTES, 0 * Float.BYTES)
                .attribute("aTexCoords", 1, 2, GLES20.GL_FLOAT, 6 * Float.BYTES, 2 * Float.BYTES)
                .attribute("aBoneIndexList", 2, 1, GLES20.GL_FLOAT, 6 * Float.BYTES, 4 * Float.BYTES)
                .attribute("aBoneWeightList", 3, 1, GLES20.GL_FLOAT, 6 * Float.BYTES, 5 * Float.BYTES)
                .uniform(0, "uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
                .uniform(0, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 16 * Float.BYTES)
                .uniform(1, "uBoneList", GLES20.GL_FLOAT_MAT4, 16, 0)
                .build(shaderSource);

        skeletalSampler = new com.taobao.taopai.opengl.ProgramBinding(skeletalPass);
        skeletalSampler.set(0, com.taobao.taopai.opengl.TextureFilterMode.LINEAR_CLAMP_TO_EDGE);

        imagePass = new com.taobao.taopai.opengl.ShaderProgramBuilder()
                .vertexShader("Texture2D.vsh")
                .fragmentShader("Texture2D.fsh")
                .texture(0, GLES20.GL_TEXTURE_2D, "sImage")
                .attribute("aPosition", 0, 2, GLES20.GL_FLOAT, Float.BYTES * 4, 0)
                .attribute("aTexCoords", 1, 2, GLES20.GL_FLOAT, Float.BYTES * 4, Float.BYTES * 2)
                .uniform(0, "uMVP", GLES20.GL_FLOAT_MAT4, 1, 0)
                .uniform(0, "uMatrixImage", GLES20.GL_FLOAT_MAT4, 1, 16 * Float.BYTES)
                .build(shaderSource);
        imageSampler = new com.taobao.taopai.opengl.ProgramBinding(imagePass);
        imageSampler.set(0, com.taobao.taopai.opengl.TextureFilterMode.LINEAR_CLAMP_TO_EDGE);
    }

    public boolean hasStickers() {
        return (null != stickerContent);
    }

    /**
     * A camera on the centre axis at distance 3*min(w,h), with a frustum of ±w/4, ±h/4 at near
     * plane eyeZ/2. For 720x1280 the eye is at (360,640,2160) and near is 1080. At z=0 the view
     * spans 720x1280, so world units match pixels. w/2 and w/4 use integer division, so 721 gives
     * 360.
     */
    private void updateMvpMatrix() {
        if (0 == width || 0 == height) {
            return;
        }

        //matrix setup
        final float eyeX = width / 2;
        final float eyeY = height / 2;
        final float eyeZ = 3 * Math.min(width, height);

        final float centerX = width / 2;
        final float centerY = height / 2;
        final float centerZ = 0;
        Matrix.setLookAtM(viewMatrix, 0,
                eyeX, eyeY, eyeZ,
                centerX, centerY, centerZ,
                0, 1, 0);
        Matrix.frustumM(projectionMatrix, 0, -width / 4, width / 4, -height / 4, height / 4, eyeZ / 2, 3 * eyeZ / 2);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    private final float textureMatrix[] = new float[16];
    private final float boneMatrix[] = new float[16];
    private final java.nio.ByteBuffer matrixBuffer = java.nio.ByteBuffer.allocateDirect(Float.BYTES * boneMatrix.length);


    /**
     * Builds T(c)·S(1.1)·S(1,-1)·T(-c) about the centre c. For 720x1280, point (0,0) becomes
     * (-360,-640), then (-360,640), then (-396,704), then (-36,1344). The 16 floats go through a
     * float view, so matrixBuffer's own position stays at 0.
     */
    public void updateTextureTransform( int width, int height) {
        setSize(width, height);
        final float renderScale = 1.1f;
        final float renderScaleX = 1.f;
        final float renderScaleY = -1.f;
        Matrix.setIdentityM(textureMatrix, 0);
        Matrix.translateM(textureMatrix, 0, width / 2, height / 2, 0);
        Matrix.scaleM(textureMatrix, 0, renderScale, renderScale, 1.0f);
        Matrix.scaleM(textureMatrix, 0, renderScaleX, renderScaleY, 1.0f);
        Matrix.translateM(textureMatrix, 0, -width / 2, -height / 2, 0);
        matrixBuffer.order(ByteOrder.nativeOrder());
        matrixBuffer.asFloatBuffer().put(textureMatrix);
    }

    /**
     * Renders a frame to the bound framebuffer.
     */
    public void draw() {
        if (null == stickerContent) {
            return;
        }

        // setup
        GLES20.glViewport(0, 0, width, height);
        // Blends with GL_ONE and GL_ONE_MINUS_SRC_ALPHA, the premultiplied-alpha form, and is
        // switched off again at the end.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        final int elementCount = stickerContent.getElementCount();
        for (int i = 0; i < elementCount; ++i) {
            com.taobao.taopai.stage.content.StickerElement element = stickerContent.getElement(i);
            PlaybackState state = playbackStates.get(i);
            // The state is advanced before the playing check, so an element that reaches its
            // duration on this frame is already skipped.
            state.advance(playTime);
            if (!state.isPlaying()) {
                continue;
            }

            // advance animation state
            element.animator.setCurrentPlayTime(state.getElapsed());

            // vertexIndex is the first of the four vertices that form this quad's triangle strip
            // in the shared vertex buffer.
            final int vertexIndex = (Integer) element.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer) element.animator.getAnimatedValue("textureIndex");

            for (int k = 0; k < instanceCount; ++k) {

                // k<<10 is k*1024 bytes, the size of 16 bone matrices at 64 bytes each, so each
                // instance reads its own bone block.
                final int boneOffset = k << 10;
                skeletalSampler.set(1, boneOffset);
                skeletalSampler.set(0, stickerTextures[textureIndex]);
                com.taobao.taopai.opengl.TextureDrawer.draw(skeletalPass, skeletalSampler, vertexBuffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
            }
        }

        // Overlays are posed at playTime directly and do not use playback states, so each one is
        // drawn on every call.
        final int overlayCount = stickerContent.getOverlayCount();
        for (int i = 0; i < overlayCount; ++i) {
            com.taobao.taopai.stage.content.StickerElement overlay = stickerContent.getOverlay(i);
            // set animation state at frame position
            overlay.animator.setCurrentPlayTime(playTime);
            final int vertexIndex = (Integer) overlay.animator.getAnimatedValue("vertexIndex");
            final int textureIndex = (Integer) overlay.animator.getAnimatedValue("textureIndex");

            // i<<7 is i*128 bytes: two 64-byte matrices per overlay. This matches the layout
            // written in uploadBoneMatrices.
            imageSampler.set(0, i << 7);
            imageSampler.set(0, stickerTextures[textureIndex]);
            com.taobao.taopai.opengl.TextureDrawer.draw(imagePass, imageSampler, vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexIndex, 4);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Allocates 32 floats (128 bytes) per overlay. The first loop puts identity at byte 64 of each
     * slot, and the second puts updateElement's matrix at byte 0. Overlay 2 gets bytes 256–319 and
     * 320–383. It uses imageSampler and the current size, so initPrograms and setSize come first.
     */
    private void uploadBoneMatrices() {
        final int overlayCount = stickerContent.getOverlayCount();
        java.nio.ByteBuffer uniformBuffer = java.nio.ByteBuffer.allocateDirect(overlayCount * 32 * Float.BYTES);
        uniformBuffer.order(ByteOrder.nativeOrder());
        imageSampler.set(0, uniformBuffer);
        // setup transformation matrices
        android.opengl.Matrix.setIdentityM(boneMatrix, 0);
        for (int i = 0; i < overlayCount; ++i) {
            imageSampler.set(0, (i << 7) + 16 * Float.BYTES, boneMatrix);
        }
        for (int i = 0; i < overlayCount; ++i) {
            stickerContent.updateElement(i, width, height, boneMatrix);
            imageSampler.set(0, i << 7, boneMatrix);
        }
    }

    /**
     * Old textures are always closed first. The vertex buffer is re-uploaded in place when it
     * exists and created otherwise, and a null vertexData leaves it untouched. Calling with both
     * arguments null therefore closes only the textures.
     */
    private void reloadTextures(java.nio.ByteBuffer vertexData, java.io.File[] textureFiles) throws Exception {
        // discard previous resources
        if (null != stickerTextures) {
            for (com.taobao.taopai.opengl.GLTextureImage texture : stickerTextures) {
                texture.close();
            }
            stickerTextures = null;
        }

        if (null != vertexData) {
            if (null != vertexBuffer) {
                vertexBuffer.upload(vertexData, vertexData.remaining(), GLES20.GL_DYNAMIC_DRAW);
            } else {
                // vertex data
                vertexBuffer = textureLoader.createBuffer(vertexData);
            }
        }

        if (null != textureFiles) {
            stickerTextures = new com.taobao.taopai.opengl.GLTextureImage[textureFiles.length];
            for (int i = 0; i < textureFiles.length; ++i) {
                String texturePath = textureFiles[i].getAbsolutePath();
                stickerTextures[i] = textureLoader.loadTexture(texturePath);
                if (null == stickerTextures[i]) {
                    stickerTextures[i] = new com.taobao.taopai.opengl.GLTextureImage();
                    Logger6.warn("Sticker", "failed to load sticker texture: %s", texturePath);
                }
            }
        }
    }

    /**
     * A null resource clears the content and closes the textures. Otherwise the order is: load
     * content, rebuild index-aligned playback states, write overlay matrices, then load vertices
     * and textures.
     */
    public void setSticker(com.taobao.taopai.business.beautysticker.json.StickerRes1 res) throws Exception {
        if (null == res) {
            stickerContent = null;
            reloadTextures(null, null);
            return;
        }

        // prepare sticker content
        stickerContent = new com.taobao.taopai.stage.content.StickerContent(res, res.dir);
        stickerContent.load();

        final int elementCount = stickerContent.getElementCount();
        playbackStates.clear();
        playbackStates.ensureCapacity(elementCount);
        for (int i = 0; i < elementCount; ++i) {
            com.taobao.taopai.stage.content.StickerElement element = stickerContent.getElement(i);
            playbackStates.add(new PlaybackState(element));
        }

        // upload matrix data
        uploadBoneMatrices();
        reloadTextures(stickerContent.getTextureData(), stickerContent.getTextureFiles());
    }

    @Override
    public void close() {
        try {
            // Exceptions from texture cleanup are swallowed so the vertex buffer is still closed.
            // It is closed separately because reloadTextures(null, null) keeps it.
            reloadTextures(null, null);
        } catch (Exception ignored) {
        }
        if (null != vertexBuffer) {
            vertexBuffer.close();
            vertexBuffer = null;
        }
    }

}
