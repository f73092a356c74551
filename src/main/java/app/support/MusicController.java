/*
 * Edits the background-music track, volume, trim, speed and mute flag of a shared Project through
 * ProjectUtil helpers. After changing the project, each setter calls startCapture or stopCapture
 * on the provider when one is present, then raises a data-binding property id that
 * EditorController's dataListener turns into a STATE_DATA event when it knows that id.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.tixel.dom.v1.AudioTrack;

public class MusicController extends android.databinding.BaseObservable implements EditorComponent {
    private Project project;
    private DelegatingProvider provider;

    public MusicController(Project project, DelegatingProvider provider) {
        this.project = project;
        this.provider = provider;
    }

    // 设置或替换music
    public void setMusic(MusicInfo musicInfo) {
        // A null musicInfo removes the track; otherwise the track from obtainMusicTrack is filled
        // from musicInfo and stored back with setMusicTrack.
        if (musicInfo == null) {
            ProjectUtil.removeMusicTrack(project);
        } else {
            AudioTrack musicTrack = ProjectUtil.obtainMusicTrack(project);
            ProjectUtil.applyMusicInfo(musicTrack, musicInfo);
            ProjectUtil.setMusicTrack(project, musicTrack);
        }
        if(provider != null){
            provider.startCapture();
        }
        notifyPropertyChanged(1);
    }

    public MusicInfo getMusic(){
        AudioTrack musicTrack = ProjectUtil.findMusicTrack(project);
        // A track whose path is null counts as no music.
        if (musicTrack == null || musicTrack.getPath() == null) {
            return null;
        }
        return ProjectUtil.toMusicInfo(musicTrack);
    }

    public boolean hasNoMusic(){
        // This is also true when the music info has an empty filePath; getMusic is evaluated twice
        // here.
        return getMusic() == null || TextUtils.isEmpty(getMusic().filePath);
    }

    public void setVolume(float value) {
        // The comparison is an exact float match, so setting the same volume again returns before
        // the provider or any listener is touched; e.g. 0.5f then 0.5f notifies once.
        if (ProjectUtil.getVolume(project) == value) {
            return;
        }
        ProjectUtil.setVolume(project, value);
        if(provider != null){
            provider.startCapture();
        }
        notifyPropertyChanged(7);
    }

    public void setTrimRange(float trimBegin, float trimEnd, float speed){
        AudioTrack musicTrack = ProjectUtil.findMusicTrack(project);
        // Without a music track, nothing is changed or notified.
        if (musicTrack == null) {
            return;
        }
        ProjectUtil.setTrackTrim(musicTrack, trimBegin, trimEnd);
        ProjectUtil.setTrackSpeed(musicTrack, speed);
        if(provider != null){
            provider.startCapture();
        }
        notifyPropertyChanged(2);
    }

    public float getVolume(){
        return ProjectUtil.getVolume(project);
    }

    public void setSpeed(float speed){
        if (ProjectUtil.getSpeed(project) == speed) {
            return;
        }
        ProjectUtil.setSpeed(project,speed);
        if(provider != null){
            // A speed change calls stopCapture, where the other setters call startCapture.
            provider.stopCapture();
        }
        notifyPropertyChanged(6);
    }

    public float getSpeed(){
        return ProjectUtil.getSpeed(project);
    }

    public void setMuted(Boolean value) {
        if(provider != null){
            provider.setMuted(value);
        }
    }

    @Override
    public void release() {

    }
}
