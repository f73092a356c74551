/*
 * Renders a panorama cube map with price-tag billboards through OpenGL ES 2.0, or a flat poster
 * image when no panorama is loaded. createPrograms must run on the GL thread first, because load
 * and setBuffer build their renderers from the program ids it stores. load keeps weak references
 * to the config and buffers, calls parseConfig to read the camera and tags from the JSON, then
 * builds a CubeMapDrawer and has drawItems render each tag once into its own framebuffer. draw
 * runs once per frame: it draws the poster quad, or it moves the camera and draws the cube. The
 * camera either eases toward the main tag and then sweeps back and forth, or it spins at a steady
 * rate. The view matrix is replaced whole, never edited in place, and getRotation reads a clone of
 * it.
 */
package com.alibaba.acetiny.ihome;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ActivityComponent
{
  /**
   * Viewport size in pixels, set by setSize; draw and drawItems use width / height as the aspect
   * ratio.
   */
  private int width = 0;
  private int height = 0;
  /**
   * The fov passed to setSize; draw divides the per-frame rotation step by it, while the
   * projection uses camera.params.fov instead.
   */
  private float fov = 30.0f;
  /**
   * GL program ids; -1 means none, and releasePrograms deletes only positive ids.
   */
  private int panoramaProgram = -1;
  private int billboardProgram = -1;
  private int quadProgram = -1;
  /**
   * Weak references, so load and setBuffer can compare the referents by identity and skip repeated
   * work without keeping the objects alive.
   */
  private WeakReference<PanoramaConfig> configRef = null;
  private WeakReference<PanoBuffers> sourceRef = null;
  private WeakReference<ByteBuffer> bufferRef = null;
  /**
   * Filled by parseConfig and read by drawItems, so it must be parsed before the tags are drawn.
   */
  private ArrayList<ItemTag> items = new ArrayList<ItemTag>();
  private RenderState camera = new RenderState();
  private CubeMapDrawer cubeRenderer = null;
  private BackgroundRenderer backgroundRenderer = null;
  /**
   * Set by every state change and cleared at the end of draw.
   */
  private boolean dirty = false;
  /**
   * Slerp fraction from startRotation to endRotation, from 0 to 1; once it reaches 1, draw
   * switches to the sweep phase.
   */
  private float rotationProgress = 0.0f;
  private Quaternion startRotation = new Quaternion(0, 0, 0, 1);
  private Quaternion endRotation = new Quaternion(0, 0, 0, 1);
  private boolean focusing = false;
  /**
   * Degrees swept in the current leg; at cycleLength it resets to 0 and sweepDirection flips
   * between 1 and -1.
   */
  private float sweepAngle = 0.0f;
  private int sweepDirection = 1;
  private boolean hasItems = false;

  /**
   * Camera settings read from the JSON; a fresh instance is made on each parseConfig, so fov falls
   * back to 90 unless zoom is requested.
   */
  public class CameraParams
  {
    public Vector32 eye;
    public Vector32 target;
    public Vector32 up;
    public float fov = 90;
    public float near = 0.1f;
    public float far = 1000;

    /**
     * Filled by parseConfig from GlUtils.angleBetween(eye, target) and passed to each cube draw.
     */
    public float distance;
  }

  public class ItemTag
  {
    public String name;
    public int price;
    public Vector32 position;
    /**
     * When false, parseConfig treats position as camera-relative and replaces it in place with
     * world coordinates.
     */
    public boolean worldCoordinates;
    public boolean isMain = false;
  }

  /**
   * Needs a current GL context; it deletes any earlier programs first, so calling it again does
   * not leak them.
   */
  public void createPrograms()
  {
    releasePrograms();
    // Rotates the cube lookup direction about Y by uRotation degrees and mirrors x. It zeroes the
    // view translation so the cube stays centred on the eye. Setting z to 0.9999998 of w places
    // the cube just inside the far plane.
    panoramaProgram = GlUtils.createProgram(
      "attribute vec3 vPosition;" +
      "uniform mat4 uProjectionMatrix;" +
      "uniform mat4 uViewMatrix;" +
      "uniform float uRotation;" +
      "varying vec3 v_texcoord0;" +
      "vec3 RotateAroundYInDegrees(vec3 vertex, float degrees) {" +
      "   float M_PI = 3.1415926535897932384626433832795;" +
      "   float alpha = degrees * M_PI / 180.0;" +
      "   float sina, cosa;" +
      "   sina = sin(alpha);" +
      "   cosa = cos(alpha);" +
      "   mat2 m = mat2(cosa, -sina, sina, cosa);" +
      "   return vec3(m * vertex.xz, vertex.y).xzy;" +
      "}" +
      "void main() {" +
      "   v_texcoord0 = RotateAroundYInDegrees(vPosition.xyz, uRotation);" +
      "   v_texcoord0.x = -v_texcoord0.x;" +
      "   mat4 tmpView = uViewMatrix;" +
      "   tmpView[3][0] = 0.0;" +
      "tmpView[3][1] = 0.0;" +
      "tmpView[3][2] = 0.0;" +
      "   vec4 pos = uProjectionMatrix * tmpView * vec4(vPosition, 1.0);" +
      "   gl_Position = vec4(pos.xy, pos.w * 0.9999998, pos.w);" +
      "}",
      "precision mediump float;" +
      "varying vec3 v_texcoord0;" +
      "uniform samplerCube _Tex;" +
      "void main() {" +
      "  vec3 color = textureCube(_Tex, v_texcoord0).rgb;" +
      "  gl_FragColor = vec4(color, 1.0);" +
      "}"
    );
    // Projects the billboard centre to normalized device coordinates, then adds vertex xy times
    // uBillbordSize after the divide by w. The quad therefore keeps a fixed screen size at any
    // distance. Texture coordinates take vertex xy plus 0.5, which fits a quad spanning -0.5 to
    // 0.5.
    billboardProgram = GlUtils.createProgram(
      "attribute vec3 vPosition;" +
      "uniform mat4 uProjectionMatrix;" +
      "uniform mat4 uViewMatrix;" +
      "uniform mat4 uModelMatrix;" +
      "uniform vec3 uBillbordCenter;" +
      "uniform vec2 uBillbordSize;" +
      "uniform float uFlipY;" +
      "varying vec2 v_texcoord0;" +
      "void main() {" +
      "   v_texcoord0 = vPosition.xy + vec2(0.5, 0.5);" +
      "   if(uFlipY > 0.0) { v_texcoord0.y = 1.0 - v_texcoord0.y; }" +
      "   vec3 worldCenter = (uModelMatrix * vec4(uBillbordCenter, 1.0)).xyz;" +
      "   gl_Position = uProjectionMatrix * uViewMatrix * vec4(worldCenter, 1.0);" +
      "   gl_Position /= gl_Position.w;" +
      "   gl_Position.xy += vPosition.xy * uBillbordSize;" +
      "}",
      "precision mediump float;" +
      "varying vec2 v_texcoord0;" +
      "uniform sampler2D _Tex;" +
      "void main() {" +
      "  vec4 color = texture2D(_Tex, v_texcoord0);" +
      "  gl_FragColor = color;" +
      "}"
    );
    // A full-screen quad whose x texture coordinate is scaled about 0.5 by uAspect. For example, a
    // uAspect of 0.5 maps x 0..1 to 0.25..0.75 and shows the centre half of the poster; y is
    // flipped.
    quadProgram = GlUtils.createProgram(
      "attribute vec3 vPosition;" +
      "attribute vec2 uv;" +
      "uniform float uAspect;" +
      "varying vec2 v_texcoord0;" +
      "void main() {" +
      "   v_texcoord0 = uv;" +
      "   v_texcoord0.y = 1.0 - v_texcoord0.y;" +
      "   v_texcoord0.x = (0.5 - 0.5 * uAspect) + v_texcoord0.x * uAspect;" +
      "   gl_Position = vec4(vPosition.x, vPosition.y, 0, 1.0);" +
      "}",
      "precision mediump float;" +
      "varying vec2 v_texcoord0;" +
      "uniform sampler2D _Tex;" +
      "void main() {" +
      "  vec4 color = texture2D(_Tex, v_texcoord0);" +
      "  gl_FragColor = color;" +
      "}"
    );
  }

  public void releasePrograms()
  {
    if(panoramaProgram > 0)
    {
      GLES20.glDeleteProgram(panoramaProgram);
      panoramaProgram = -1;
    }
    if(billboardProgram > 0)
    {
      GLES20.glDeleteProgram(billboardProgram);
      billboardProgram = -1;
    }
    if(quadProgram > 0)
    {
      GLES20.glDeleteProgram(quadProgram);
      quadProgram = -1;
    }
  }

  /**
   * Returns true only when a new config and source pair is stored and parsed. The same pair by
   * identity re-runs parseConfig, which resets the camera and focus, but returns false without
   * rebuilding the cube or the tag textures.
   */
  public boolean load(PanoramaConfig config, PanoBuffers source, boolean zoom, boolean focus)
  {
    if(configRef != null &&
       sourceRef != null &&
       configRef.get() == config &&
       sourceRef.get() == source)
    {
      if(!parseConfig(zoom, focus))
        return false;

      return false;
    }

    // Releases the old cube before the references are replaced; a null config or source leaves the
    // component with no panorama.
    clearSource();
    configRef = new WeakReference<PanoramaConfig>(config);
    sourceRef = new WeakReference<PanoBuffers>(source);
    if(config == null || source == null)
      return false;

    if(!parseConfig(zoom, focus))
      return false;

    // Uses panoramaProgram, so createPrograms must already have run. drawItems must follow
    // parseConfig because it reads items.
    cubeRenderer = new CubeMapDrawer(panoramaProgram);
    cubeRenderer.loadCubeMap(sourceRef.get().cubeFaces);
    drawItems(cubeRenderer);

    dirty = true;
    return true;
  }

  /**
   * Leaves the poster renderer alone, so draw falls back to the poster whenever a poster buffer is
   * set.
   */
  public void clearSource()
  {
    if(cubeRenderer != null)
      cubeRenderer.release();
    cubeRenderer = null;
    configRef = null;
    sourceRef = null;
    dirty = true;
  }

  /**
   * Returns false for the same buffer by identity, and also for null after releasing the old
   * renderer.
   */
  public boolean setBuffer(ByteBuffer poster)
  {
    if(bufferRef != null &&
       bufferRef.get() == poster)
      return false;

    releaseBuffer();
    dirty = true;
    bufferRef = new WeakReference<ByteBuffer>(poster);
    if(poster == null)
      return false;

    backgroundRenderer = new BackgroundRenderer(quadProgram);
    backgroundRenderer.setBuffer(poster);
    dirty = true;
    return true;
  }

  public void releaseBuffer()
  {
    if(backgroundRenderer != null)
      backgroundRenderer.release();
    backgroundRenderer = null;
  }

  public void setSize(int w, int h, float fov)
  {
    width = w;
    height = h;
    this.fov = fov;
    dirty = true;
  }

  /**
   * When cubeRenderer is null this draws the poster, or only clears if no poster is set.
   */
  public void draw()
  {
    GlUtils.clearViewport(width, height);

    if(cubeRenderer == null)
    {
      if(backgroundRenderer != null)
      {
        backgroundRenderer.setAspect((float)width / (float)height);
        backgroundRenderer.draw(camera.viewMatrix, camera.projectionMatrix, 0);
      }
    }
    else
    {
      float aspect = (float)width / (float)height;
      Matrix.perspectiveM(camera.projectionMatrix, 0, camera.params.fov, aspect, camera.params.near, camera.params.far);

      if(focusing)
      {
        // With fov 30 each frame adds 0.25 / 30 ≈ 0.0083, so the slerp to the main tag takes about
        // 120 frames.
        rotationProgress += 1.0f / fov * 0.25f;
        if(rotationProgress > 1.0f)
          rotationProgress = 1.0f;
        if(rotationProgress >= 1.0f)
        {
          // With rotationSpeed 0.1 and fov 30 the step is 0.1 × 60 / 30 × 0.6 = 0.12 degrees.
          // Starting at cycleLength / 2 = 10, the first leg ends after about 84 frames, and each
          // later full leg of 20 degrees takes about 167.
          float deg = (float)(configRef.get().rotationSpeed) * 60.0f / fov * 0.6f;
          sweepAngle += deg;
          if(sweepAngle >= configRef.get().cycleLength)
          {
            sweepAngle = 0.0f;
            sweepDirection = -sweepDirection;
          }
          rotateView(deg * sweepDirection);
        }
        else
        {
          Quaternion rotation = new Quaternion(0, 0, 0, 1);
          rotation.slerp(startRotation, endRotation, rotationProgress);
          setCameraRotation(rotation);
        }
      }
      else
      {
        // Steady spin without focus: 0.1 × 60 / 30 = 0.2 degrees per frame at the defaults.
        rotateView((float)(configRef.get().rotationSpeed) * 60.0f / fov);
      }

      GLES20.glViewport(0, 0, width, height);
      cubeRenderer.draw(camera.viewMatrix, camera.projectionMatrix, camera.params.distance);
    }

    dirty = false;
  }

  /**
   * Rebuilds the camera and tag list from configRef's JSON. Any exception, such as a missing
   * object, prints a stack trace and makes it return false.
   */
  private boolean parseConfig(boolean zoom, boolean focus)
  {
    try
    {
      focusing = false;

      camera = new RenderState();
      camera.params = new CameraParams();

      JSONObject root = (JSONObject)configRef.get().json;
      JSONObject panoParams = root.getJSONObject("panoParams");
      JSONObject cameraItem = panoParams.getJSONObject("camera");

      if(root == null || panoParams == null || cameraItem == null)
        return false;

      // A missing vector, or one that does not have exactly three entries, falls back to the zero
      // vector; the same holds for target and up.
      JSONArray elem = cameraItem.getJSONArray("pos");
      if(elem != null && elem.size() == 3)
        camera.params.eye = new Vector32(
          new Float(elem.getFloat(0)),
          new Float(elem.getFloat(1)),
          new Float(elem.getFloat(2))
        );
      else
        camera.params.eye = new Vector32(0.0f, 0.0f, 0.0f);
      elem = cameraItem.getJSONArray("target");
      if(elem != null && elem.size() == 3)
        camera.params.target = new Vector32(
          new Float(elem.getFloat(0)),
          new Float(elem.getFloat(1)),
          new Float(elem.getFloat(2))
        );
      else
        camera.params.target = new Vector32(0.0f, 0.0f, 0.0f);
      elem = cameraItem.getJSONArray("up");
      if(elem != null && elem.size() == 3)
        camera.params.up = new Vector32(
          new Float(elem.getFloat(0)),
          new Float(elem.getFloat(1)),
          new Float(elem.getFloat(2))
        );
      else
        camera.params.up = new Vector32(0.0f, 0.0f, 0.0f);
      if(cameraItem.containsKey("near"))
        camera.params.near = cameraItem.getFloat("near");
      if(cameraItem.containsKey("far"))
        camera.params.far = cameraItem.getFloat("far");

      synchronized(camera.viewMatrix)
      {
        Matrix.setIdentityM(camera.viewMatrix, 0);
      }
      // lookAtMatrix always comes from eye, target and up, even when viewRotation later sets the
      // view directly.
      Matrix.setLookAtM(camera.lookAtMatrix, 0,
        camera.params.eye.getX(), camera.params.eye.getY(), camera.params.eye.getZ(),
        camera.params.target.getX(), camera.params.target.getY(), camera.params.target.getZ(),
        camera.params.up.getX(), camera.params.up.getY(), camera.params.up.getZ());

      // Four values go to the Quaternion constructor in order; any other count gives the identity
      // (0, 0, 0, 1).
      if(panoParams.containsKey("viewRotation"))
      {
        elem = panoParams.getJSONArray("viewRotation");
        if(elem != null && elem.size() == 4)
          startRotation = new Quaternion(elem.getFloat(0), elem.getFloat(1), elem.getFloat(2), elem.getFloat(3));
        else
          startRotation = new Quaternion(0, 0, 0, 1);
        setCameraRotation(startRotation);
      }
      else
      {
        // Without viewRotation the view is a copy of the look-at matrix, and startRotation is
        // taken from its upper 3×3 rotation.
        synchronized(camera.viewMatrix)
        {
          camera.viewMatrix = camera.lookAtMatrix.clone();
        }
        startRotation.setFromMatrix(
          camera.viewMatrix[0], camera.viewMatrix[1], camera.viewMatrix[2],
          camera.viewMatrix[4], camera.viewMatrix[5], camera.viewMatrix[6],
          camera.viewMatrix[8], camera.viewMatrix[9], camera.viewMatrix[10]
        );
      }

      camera.params.distance = GlUtils.angleBetween(camera.params.eye, camera.params.target);
      // Without zoom, fov stays at the CameraParams default of 90, because camera was rebuilt
      // above.
      if(zoom)
        camera.params.fov = (float)configRef.get().initialFov;

      String highlighted = panoParams.getString("mainItem");
      JSONArray array = panoParams.getJSONArray("itemTags");
      items.clear();
      hasItems = (array != null && array.size() > 0);
      // A combined AND, so once showTags is false it stays false even after a later config that
      // has tags.
      configRef.get().showTags = configRef.get().showTags && hasItems;
      if(array != null)
      {
        for(int i = 0; i < array.size(); ++i)
        {
          ItemTag tag = new ItemTag();
          JSONObject item = array.getJSONObject(i);
          tag.name = item.getString("itemName");
          // The price is cut to an int, so 19.9 becomes 19.
          tag.price = (int)item.getFloatValue("price");
          tag.worldCoordinates = item.getBooleanValue("worldCoordinatesSystem");
          String tagId = item.getString("tagId");
          if(highlighted != null && highlighted.contentEquals(tagId))
            tag.isMain = true;
          // Needs at least three entries; a shorter array throws and fails the whole parse.
          JSONArray pos = item.getJSONArray("position");
          tag.position = new Vector32(
            new Float(pos.getFloat(0)),
            new Float(pos.getFloat(1)),
            new Float(pos.getFloat(2))
          );
          // Inverting (180° turn about Y × lookAt) maps a point from that turned camera space back
          // to world space.
          if(!tag.worldCoordinates)
          {
            float[] tmpView = camera.lookAtMatrix.clone();

            float[] w = new float[16];
            Matrix.setRotateM(w, 0, (float)180, 0, 1, 0);
            float[] m = new float[16];
            Matrix.multiplyMM(m, 0, w, 0, tmpView, 0);
            float[] inv = new float[16];
            Matrix.invertM(inv, 0, m, 0);

            float worldPos[] = new float[4];
            Matrix.multiplyMV(worldPos, 0, inv, 0,
              new float[]{ tag.position.getX(), tag.position.getY(), tag.position.getZ(), 1 }, 0);

            tag.position.coords[0] = worldPos[0];
            tag.position.coords[1] = worldPos[1];
            tag.position.coords[2] = worldPos[2];
          }
          // If more than one tag matches mainItem, the last one sets endRotation, which aims from
          // eye at that tag.
          if(tag.isMain && focus)
          {
            focusing = true;
            rotationProgress = 0.0f;
            float[] look = new float[16];
            Matrix.setLookAtM(look, 0,
              camera.params.eye.getX(), camera.params.eye.getY(), camera.params.eye.getZ(),
              tag.position.getX(), tag.position.getY(), tag.position.getZ(),
              camera.params.up.getX(), camera.params.up.getY(), camera.params.up.getZ());
            endRotation.setFromMatrix(
              look[0], look[1], look[2],
              look[4], look[5], look[6],
              look[8], look[9], look[10]
            );
          }
          items.add(tag);
        }
      }
      // With focus and no main tag, progress starts at 1, so drawing begins in the sweep phase.
      if(focus)
      {
        rotationProgress = focusing ? rotationProgress : 1.0f;
        focusing = true;
      }
      else
      {
        focusing = false;
        rotationProgress = 0.0f;
      }

      // auto sweep
      sweepAngle = (float)((configRef.get().cycleLength) / 2.0);
      sweepDirection = 1;

      return true;
    }
    catch(Exception ignore)
    {
      ignore.printStackTrace();
    }
    return false;
  }

  /**
   * Builds a view matrix from the quaternion, with translation -R·eye so the eye maps to the
   * origin. m[0], m[4] and m[8] are the first row of the column-major rotation, and likewise for y
   * and z.
   */
  private void setCameraRotation(Quaternion rotation)
  {
    float[] m = new float[16];
    rotation.toMatrix(m);
    Vector32 x = new Vector32(m[0], m[4], m[8]);
    Vector32 y = new Vector32(m[1], m[5], m[9]);
    Vector32 z = new Vector32(m[2], m[6], m[10]);
    m[12] = -x.dot(camera.params.eye);
    m[13] = -y.dot(camera.params.eye);
    m[14] = -z.dot(camera.params.eye);
    m[15] = 1;
    synchronized(camera.viewMatrix)
    {
      camera.viewMatrix = m;
    }
  }

  /**
   * Renders each tag once into a 512×128 framebuffer held by a billboard on the cube renderer. It
   * uses a fixed camera at (0, 0, 1) looking at the origin, whose aspect of 4 matches 512 / 128.
   */
  private void drawItems(SceneNode cubeRenderer)
  {
    RenderState fixedState = new RenderState();
    fixedState.params = new CameraParams();
    fixedState.params.up = new Vector32(0.0f, 1.0f, 0.0f);
    fixedState.params.target = new Vector32(0.0f, 0.0f, 0.0f);
    fixedState.params.eye = new Vector32(0.0f, 0.0f, 1.0f);
    fixedState.params.fov = (float)configRef.get().initialFov;
    float aspect = 4;
    Matrix.perspectiveM(fixedState.projectionMatrix, 0, fixedState.params.fov, aspect, 0.0001f, 1000.0f);
    Matrix.setLookAtM(fixedState.viewMatrix, 0,
      fixedState.params.eye.getX(), fixedState.params.eye.getY(), fixedState.params.eye.getZ(),
      fixedState.params.target.getX(), fixedState.params.target.getY(), fixedState.params.target.getZ(),
      fixedState.params.up.getX(), fixedState.params.up.getY(), fixedState.params.up.getZ());
    Matrix.setIdentityM(fixedState.lookAtMatrix, 0);

    // When showTags is false the cube is built with no tag billboards.
    if(configRef.get().showTags)
    {
      // create tag textures
      int[] textures = new int[4];
      // Texture slots as used below: 0 the icon, 1 and 3 the label background for normal and main
      // tags, and 2 the gap-width piece.
      for(int i = 0; i < 4; ++i)
      {
        textures[i] = GlUtils.createTexture2D(sourceRef.get().sideBuffers[i]);
      }

      // draw all tags
      for(int i = 0; i < items.size(); ++i)
      {
        ItemTag tag = items.get(i);

        GlUtils.TextBitmapInfo name = GlUtils.measureTextBitmap(tag.name, configRef.get().nameFontSize);
        GlUtils.TextBitmapInfo price = GlUtils.measureTextBitmap(String.format("￥%d", tag.price), configRef.get().priceFontSize);

        // The width that keeps the bitmap's ratio at textHeight: textHeight × width / height. For
        // example, 0.15 with a 200×40 bitmap gives 0.75.
        float nameWidth = (float)configRef.get().textHeight / ((float)name.height / (float)name.width);
        float priceWidth = (float)configRef.get().textHeight / ((float)price.height / (float)price.width);
        float labelWidth = (priceWidth > nameWidth ? priceWidth : nameWidth) + (float)configRef.get().gap;

        String textColor = tag.isMain ? "rgba(51,51,51,1)" : "rgba(255,255,255,1)";

        // This billboard stays attached to the cube and shows the framebuffer; its height follows
        // the screen aspect at the time of load.
        Billboard root = cubeRenderer.addBillboard(tag.position, billboardProgram, 1.0f, 0.25f * ((float)width / (float)height), false);
        // Draws below go into this framebuffer until unbindFramebuffer.
        root.createFramebuffer(512, 128);
        root.bindFramebuffer();
        GlUtils.clearTransparentViewport(512, 128);

        // A temporary tree used only to paint the framebuffer; it is released right after drawing.
        // X offsets and heights in this tree are scaled by 4.
        Billboard iconAnchor = new Billboard(billboardProgram, (float)configRef.get().iconRadius, (float)configRef.get().iconRadius * 4, true);
        iconAnchor.setTexture(textures[0]);

          // Shifted right by half of icon radius plus label width, so the label sits beside the
          // icon.
          Billboard labelRoot =
            iconAnchor.addBillboard(
              new Vector32(((float)configRef.get().iconRadius + labelWidth) * 4 / 2, 0, 0),
              billboardProgram, labelWidth, (float)configRef.get().labelHeight * 4, true);
          labelRoot.setTexture(tag.isMain ? textures[3] : textures[1]);

          // Placed at the label's left edge, inset by iconPadding.
          labelRoot.addBillboard(
            new Vector32(-(labelWidth - (float)configRef.get().gap) * 4/ 2 + (float)configRef.get().iconPadding * 4, 0, 0),
            billboardProgram, (float)configRef.get().gap, (float)configRef.get().gap * 4, true).setTexture(textures[2]);

          // Left-aligned from the same edge plus offsetX, and raised by nameOffsetY; the price
          // below uses priceOffsetY.
          labelRoot.addBillboard(
            new Vector32(-(labelWidth - (float)configRef.get().gap) * 4 / 2 + nameWidth * 4 / 2 + (float)configRef.get().offsetX * 4, (float)configRef.get().nameOffsetY * 4, 0),
            billboardProgram, nameWidth, (float)configRef.get().textHeight * 4, false).loadTexture(tag.name, configRef.get().nameFontSize, textColor);

          labelRoot.addBillboard(
            new Vector32(-(labelWidth - (float)configRef.get().gap) * 4 / 2 + (priceWidth - 0.1f) * 4 / 2 + (float)configRef.get().offsetX * 4, (float)configRef.get().priceOffsetY * 4, 0),
            billboardProgram, priceWidth, (float)configRef.get().textHeight * 4, false).loadTexture(String.format("￥%d", tag.price), configRef.get().priceFontSize, textColor);

        // fixedState.params.distance is never set, so 0 is passed.
        iconAnchor.draw(fixedState.viewMatrix, fixedState.projectionMatrix, fixedState.params.distance);

        iconAnchor.release();
        root.unbindFramebuffer();
      }

      // Freed once all tags are painted; each root billboard keeps its framebuffer image.
      GLES20.glDeleteTextures(4, textures, 0);
    }
  }

  /**
   * Multiplying from the left applies the turn in eye space, so the pan is about the camera's own
   * vertical axis.
   */
  private void rotateView(float deg)
  {
    float[] w = new float[16];
    Matrix.setRotateM(w, 0, deg, 0, 1, 0);
    float[] m = new float[16];
    Matrix.multiplyMM(m, 0, w, 0, camera.viewMatrix, 0);
    synchronized(camera.viewMatrix)
    {
      camera.viewMatrix = m;
    }
  }

  /**
   * Clones the view matrix inside the lock and converts its upper 3×3 into a quaternion.
   */
  public Quaternion getRotation()
  {
    float[] m;
    synchronized(camera.viewMatrix)
    {
      m = camera.viewMatrix.clone();
    }
    Quaternion rotation = new Quaternion(0, 0, 0, 1);
    rotation.setFromMatrix(
      m[0], m[1], m[2],
      m[4], m[5], m[6],
      m[8], m[9], m[10]
    );
    return rotation;
  }

  /**
   * True after any load, buffer, size or parse change until the next draw completes.
   */
  public boolean isDirty()
  {
    return dirty;
  }
}
