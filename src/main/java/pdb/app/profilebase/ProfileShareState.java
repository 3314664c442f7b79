/*
 * ViewModel that profile screens share so they can see the current board data and analysis result.
 * Data and analysis are each held in a MutableStateFlow that starts at null. Observers get the
 * same flow objects through read-only StateFlow fields. Vote breakdowns, the selected index and
 * the comment are plain fields that emit nothing on change, so readers must query them.
 */
package pdb.app.profilebase;

import androidx.lifecycle.ViewModel;

import java.util.List;

import pdb.app.repo.analysis.ReplyResult;
import pdb.app.repo.profile.VoteBreakdown;

import pdb.app.repo.board.BoardFeedItem;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ProfileShareState extends ViewModel {
   public final MutableStateFlow<BoardFeedItem> mutableDataState;
   /**
    * This field points to the same object as mutableDataState, typed as read-only, so collectors
    * receive every value set through updateData.
    */
   public final StateFlow<BoardFeedItem> dataState;
   public final MutableStateFlow<ReplyResult> mutableAnalysisState;
   public final StateFlow<ReplyResult> analysisState;
   public List<VoteBreakdown> voteBreakdowns;
   public Integer selectedIndex;
   public boolean highlighted;
   public String comment;
   /** The profile page's primary colour once picked; its tabs pass it to the pages they open. */
   public Integer themeColor;

   public final Integer themeColor() {
      return themeColor;
   }

   public ProfileShareState() {
      // The flow starts as null, so collectors must treat null as meaning that no board has loaded
      // yet.
      MutableStateFlow<BoardFeedItem> dataFlow = StateFlowKt.MutableStateFlow(null);
      this.mutableDataState = dataFlow;
      this.dataState = dataFlow;
      MutableStateFlow<ReplyResult> analysisFlow = StateFlowKt.MutableStateFlow(null);
      this.mutableAnalysisState = analysisFlow;
      this.analysisState = analysisFlow;
   }

   public final StateFlow<BoardFeedItem> getDataState() {
      return this.dataState;
   }

   public final StateFlow<ReplyResult> getAnalysisState() {
      return this.analysisState;
   }

   public final List<VoteBreakdown> getVoteBreakdowns() {
      return this.voteBreakdowns;
   }

   public final Integer getSelectedIndex() {
      return this.selectedIndex;
   }

   public final boolean isHighlighted() {
      return this.highlighted;
   }

   public final String getComment() {
      return this.comment;
   }

   public final void updateData(BoardFeedItem data, boolean highlighted, String comment) {
      // The comment and the highlight flag are stored before the new data is emitted. A collector
      // that reacts to the new value and calls getComment or isHighlighted then reads values that
      // match it.
      this.comment = comment;
      this.highlighted = highlighted;
      this.mutableDataState.setValue(data);
   }

   // Bit 4 of the mask means the comment falls back to its default of null.
   public static void updateData$default(ProfileShareState state, BoardFeedItem data, boolean highlighted, String comment, int mask, Object marker) {
      // Other mask bits are ignored, and data and highlighted are always passed through as given.
      if ((mask & 4) != 0) {
         comment = null;
      }

      state.updateData(data, highlighted, comment);
   }

   public final void setVoteBreakdowns(List<VoteBreakdown> voteBreakdowns) {
      this.voteBreakdowns = voteBreakdowns;
   }

   public final void setSelectedIndex(Integer selectedIndex) {
      this.selectedIndex = selectedIndex;
   }

   public final void setAnalysis(ReplyResult analysis) {
      // A null analysis throws here, so after the first call the analysis flow never returns to
      // null.
      Intrinsics.checkNotNullParameter(analysis, "analysis");
      this.mutableAnalysisState.setValue(analysis);
   }
}
