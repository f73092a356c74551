/*
 * Builds and runs the video edit page. The constructor applies params and creates the module
 * router. setup() wires a texture-view surface to a compositor, wraps the compositor in a
 * PlayerEventHub and registers editor modules. The lifecycle methods forward to the player, and
 * each does nothing until setup has created the dispatcher. updateLayout sizes the preview at
 * setup, when the composition provider is bound, and on orientation changes.
 */
package app.support;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.edit.PreviewController;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.taopai.container.edit.comprovider.VideoProvider;
import com.taobao.tixel.api.media.MediaCompositor;

public class EditPageController {
  protected final EditSession session;
  private final SessionBootstrap sessionFactory;
  protected EditListener listener;
  private final FragmentManager fragmentManager;
  /**
   * 预览器
   * */
  protected PreviewController editor;
  private PlayerEventHub dispatcher;
  private SurfaceHolder surface;

  private View contentView;

  private View editView;

  private FrameLayout overlayContainer;

  private EditorControllerFactory presenter;
  protected final ModuleController fragmentRouter;
  protected final TaopaiParams params;
  private Activity activity;

  /**
   * Starts as split and changes only through onOrientationChanged.
   */
  protected int layoutMode = VIEW_MODE_SPLIT;

  // The page passes its Configuration orientation: portrait (1) splits, landscape (2) is fixed.
  static final int VIEW_MODE_SPLIT = 1;
  static final int VIEW_MODE_FIXED = 2;

  public EditPageController(Activity activity, FragmentManager fragment, EditSession session, TaopaiParams params, SessionBootstrap sessionFactory, final EditListener listener) {
    this.listener = listener;
    this.session = session;
    this.params = params;
    this.sessionFactory = sessionFactory;
    this.fragmentManager = fragment;
    this.activity = activity;

    // Paired with CustomizerRegistry release() in onDestroy().
    CustomizerRegistry.getInstance().applyParams(params);
    fragmentRouter = new ModuleController(fragmentManager, activity);
  }

  /**
   * Must run once the activity's layout holds the editor views. initEditor runs first because
   * VideoProvider needs the dispatcher it creates, and overlayContainer must be found before
   * ContainerColorPlugin receives it.
   */
  public final void setup() {
    //视频预览
    initEditor();
    overlayContainer = activity.findViewById(R.id.taopai_affix_container);
    final VideoProvider videoProvider = new VideoProvider(dispatcher);
    DelegatingProvider compositionProvider = new DelegatingProvider();
    compositionProvider.setDelegate(videoProvider);
    // Repeats the size and gravity pass each time the provider reports it is bound.
    compositionProvider.setOnBound(() -> {
      updateLayout();
    });

    presenter = new EditorControllerFactory(session, session.getProject(), compositionProvider);
    fragmentRouter.bind(presenter, params);
    fragmentRouter.init();

    presenter.addModule(new ContainerColorPlugin(overlayContainer));
    presenter.addModule(new VideoEditorModulePlugin(fragmentRouter));
    presenter.addModule(new VideoCallActivityPlugin(listener));
  }

  /**
   * updateLayout runs here before the project is set on the player, because it reads the project
   * from the session, not from the player.
   */
  private void initEditor() {
    session.setSubMission(SubMission.VIDEOEDIT);
    Project project = session.getProject();
    editView = activity.findViewById(R.id.editor_view);
    editor = new PreviewController(editView);
    TextureView nextEditorView = (TextureView) activity.findViewById(R.id.taopai_preview_video_play_back);
    surface = new TextureViewSurfaceHolder(nextEditorView);

    MediaCompositor compositor = sessionFactory.createCompositor(session, surface);
    dispatcher = new PlayerEventHub(compositor);
    updateLayout();
    dispatcher.getPlayer().setProject(project);
  }

  /**
   * Fixed mode, or the one screen ratio checked by likeIpone combined with a portrait project,
   * uses a 9:16 width taken from the screen height, centred: a 1920x1080 screen gives width 607
   * and left margin 656. Split mode uses the full width. Any other layoutMode leaves width and
   * margin as they were.
   */
  private void updateLayout() {
    Project p = session.getProject();
    // surface is null when onOrientationChanged is called before setup. editor is not checked, so
    // updateLayout itself needs setup to have run.
    if (surface != null) {
      surface.setFixedSize(p.getDocument().getWidth(), p.getDocument().getHeight());
    }

    final float aspect = ProjectUtil.getAspectRatio(p);
    final View view = editor.getView();
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    int screenWidth = DisplayUtils2.getScreenWidth(activity);
    int screenHeight = DisplayUtils2.getScreenHeight(activity);
    float ratio = (float) screenWidth / (float) screenHeight;
    boolean likeIpone = ratio == 0.88709676F && aspect < 1.0F;
    if (layoutMode == VIEW_MODE_FIXED || likeIpone) {
      params.width = screenHeight * 9 / 16;
      params.leftMargin = (screenWidth - params.width) / 2;
    } else if (layoutMode == VIEW_MODE_SPLIT) {
      params.width = screenWidth;
      params.leftMargin = 0;
    }

    // Wider than square gets a fixed top margin and top-centre gravity; square gets its own
    // margin. 3:4 or 9:16 (within MathUtils2 tolerance) is top-centred with the top margin
    // unchanged. Any other aspect is centred with no top margin.
    if (aspect > 1.0F) {
      params.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.taopai_top_margin_16_9_video);
      editor.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    } else if (aspect == 1.0F) {
      params.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.taopai_top_margin_1_1_video);
      editor.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    } else if (MathUtils2.nearlyEquals(aspect, 0.75F) || MathUtils2.nearlyEquals(aspect, 0.5625F)) {
      editor.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    } else {
      editor.setGravity(Gravity.CENTER);
      params.topMargin = 0;
    }

    view.setLayoutParams(params);
    editor.setAspectRatio(aspect);
  }

  /**
   * The mode is stored even before setup; editor is null until then, and setup's own updateLayout
   * applies the stored mode.
   */
  public void onOrientationChanged(int layoutMode) {
    this.layoutMode = layoutMode;
    if (editor != null) {
      updateLayout();
    }
  }

  /**
   * Each lifecycle call does nothing before setup, while dispatcher is still null.
   */
  public final void onStart() {
    if (dispatcher != null) {
      dispatcher.getPlayer().prepare();
    }
  }

  public final void onResume() {
    if (dispatcher != null) {
      dispatcher.getPlayer().cancel();
    }
  }

  public final void onPause() {
    if (dispatcher != null) {
      dispatcher.getPlayer().pause();
    }
  }

  public final void onStop() {
    if (dispatcher != null) {
      dispatcher.getPlayer().finish();
    }
  }

  /**
   * Teardown order: close the player, clear the modules, close the session, drop the listener,
   * release the router, then release the registry.
   */
  public final void onDestroy() {
    if (dispatcher != null) {
      dispatcher.getPlayer().close();
    }

    if (presenter != null) {
      presenter.clearModules();
    }

    if (session != null) {
      session.close();
    }

    listener = null;
    fragmentRouter.release();

    CustomizerRegistry.getInstance().release();
  }

  /**
   * Inflated once with no parent and cached; later calls return the same view.
   */
  public final View getView() {
    if (contentView == null) {
      contentView = LayoutInflater.from(activity).inflate(R.layout.video_edit_activity, null);
    }
    return contentView;
  }

  /**
   * Page actions passed on to VideoCallActivityPlugin: choosing a cover and publishing.
   */
  public interface EditListener {
    void onSelectCover();
    void onPublish();
  }

}
