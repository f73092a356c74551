/*
 * Tracks which video track of a Project is selected and notifies data-binding observers when that
 * changes. The selection is kept as a track id, not a position: tracks are read through
 * ProjectUtil, positions are turned into ids with ProjectUtil.getTrackId, and ids are found again
 * by scanning the track container's children in order. removeSelected deletes the selected track
 * and moves the selection to the last remaining one.
 */
package com.taobao.taopai.business.record;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.VideoTrack;

public class TrackSelector extends BaseObservable {
  private final Project project;

  /**
   * Holds the selected track's id, or INVALID_ID when nothing is selected; getSelectedIndex
   * returns this id.
   */
  private int selectedIndex = INVALID_ID;

  public static final int INVALID_ID = -1;

  public TrackSelector(Project project) {
    this.project = project;
  }

  @Bindable
  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * The long id is narrowed to int. Nothing changes when it is already selected or no track has
   * it; with tracks of ids 3 and 7, passing 7 finds position 1 and stores 7.
   */
  public void setSelectedTrackId(long id) {
    if (selectedIndex == id) {
      return;
    }
    final int intId = (int) id;
    final int index = indexOfTrack(intId);
    if (index < 0) {
      return;
    }
    selectedIndex = intId;
    notifyPropertyChanged(13);
  }

  @Nullable
  public VideoTrack getSelectedTrack() {
    return findTrackById(selectedIndex);
  }

  /**
   * Returns INVALID_ID when ProjectUtil finds no track at that position.
   */
  public long getTrackId(int index) {
    VideoTrack track = ProjectUtil.getTrack(project, index);
    if (track == null) {
      return INVALID_ID;
    }
    return getTrackIdOf(track);
  }

  public VideoTrack getTrackAt(int index) {
    return ProjectUtil.getTrack(project, index);
  }

  /**
   * When nothing is selected and the position has no track, both sides are INVALID_ID, so this
   * returns true.
   */
  public boolean isSelected(int index) {
    final long trackId = getTrackId(index);
    return trackId == selectedIndex;
  }

  public int getTrackCount() {
    return ProjectUtil.getTrackCount(project);
  }

  public void selectIndex(int index) {
    // The position is turned into an id; observers are notified only when that id differs from the
    // current selection.
    final int id = ProjectUtil.getTrackId(ProjectUtil.getTrack(project, index));
    if (selectedIndex == id) {
      return;
    }
    selectedIndex = id;
    notifyPropertyChanged(13);
  }

  public void removeSelected() {
    int index = indexOfTrack(selectedIndex);
    ProjectUtil.removeTrack(project, index);
    selectedIndex = INVALID_ID;

    // Clearing the selection first makes selectIndex see a change and notify when a track remains;
    // when none remains, or the last track's id is INVALID_ID, the explicit notify below runs
    // instead, so exactly one notification goes out.
    selectPrevious();

    if (selectedIndex == INVALID_ID) {
      notifyPropertyChanged(13);
    }
  }

  /**
   * Selects the last track in the container rather than a neighbour of the removed one, and does
   * nothing when there are no tracks.
   */
  public void selectPrevious() {
    final int count = ProjectUtil.getTrackCount(project);
    if (count > 0) {
      selectIndex(count - 1);
    }
  }

  /**
   * Linear scan over the container's children in order, returning the position of the first child
   * with the id, or -1.
   */
  private int indexOfTrack(int id) {
    int index = 0;
    for (Node2 child : ProjectUtil.getTrackContainer(project).getChildNodes()) {
      // Every child is cast to VideoTrack, so a child of another type ends the scan with a
      // ClassCastException.
      VideoTrack track = (VideoTrack) child;
      if (getTrackIdOf(track) == id) {
        return index;
      }
      index++;
    }
    return -1;
  }

  private VideoTrack findTrackById(int id) {
    for (Node2 child : ProjectUtil.getTrackContainer(project).getChildNodes()) {
      VideoTrack track = (VideoTrack) child;
      if (getTrackIdOf(track) == id) {
        return track;
      }
    }
    return null;
  }

  private static int getTrackIdOf(@NonNull VideoTrack track) {
    return ProjectUtil.getTrackId(track);
  }
}
