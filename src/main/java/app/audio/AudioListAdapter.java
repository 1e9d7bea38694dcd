/*
 * Backs a RecyclerView list of audio tracks where each row can preview its track, stop the
 * preview, or confirm it as the choice. bindViewHolder fills a row from the AudioItem at its
 * position and wires three click handlers: playPreview, showPlayButton and confirmSelection. Those
 * handlers share one MediaPlayer and the selectedPosition index. playPreview calls stopPlayer
 * before playRaw, so a new preview replaces the old one, and setSelectedPosition rebinds every row
 * so only the selected one shows its pause button. A confirmed track name leaves through the
 * AudioListCallback, which reports nothing until setAudioListCallBack has been called.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import model.AudioItem;
import model.AudioListCallback;

public final class AudioListAdapter extends RecyclerView.Adapter {
   /**
    * Items are read back as AudioItem by position. The reference is stored as given, so its size
    * is the row count, and later changes to the list show only after a notify call.
    */
   private final List musicList;

   /**
    * Stays null until setAudioListCallBack is called; until then confirmSelection stops the
    * preview but reports nothing.
    */
   private AudioListCallback audioListCallback;
   /**
    * Index of the row whose pause button shows; -1 means none, since no adapter position is
    * negative.
    */
   private Integer selectedPosition;
   /**
    * The single live preview player, or null when nothing plays; stopPlayer releases it and clears
    * the field.
    */
   private MediaPlayer mediaPlayer;
   /**
    * Set true by playRaw and false by stopPlayer, including the stop triggered when a track
    * finishes.
    */
   private boolean isPlaying;

   public AudioListAdapter(List musicList) {
      super();
      Intrinsics.checkNotNullParameter(musicList, "musicList");
      this.musicList = musicList;
      // Starts with no row selected, so every first bind hides the pause button.
      this.selectedPosition = -1;
   }

   // Stops any running preview, selects the row and plays the matching raw track.
   private static final void playPreview(
         AudioItem audioItem, AudioListAdapter adapter, int position, AudioListAdapter.AudioViewHolder holder, View it) {
      Intrinsics.checkNotNullParameter(audioItem, "$allList");
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$holder");
      // Each known name repeats the same steps in this order: release the old player, mark this
      // row selected, then create and start the new one. Stopping first keeps two previews from
      // overlapping. Example: row 0 is playing and the user taps play on row 3, named love. Row
      // 0's player is released, selectedPosition becomes 3 and all rows rebind, then R.raw.love
      // starts. A name matching no branch does nothing, leaving any current preview running.
      if (Intrinsics.areEqual(audioItem.getName(), "catwalk")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         // The row's view supplies the Context that MediaPlayer.create needs to open the raw
         // resource.
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.catwalk);
      } else if (Intrinsics.areEqual(audioItem.getName(), "christmas")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         // The pause button shows at once, before the rebind from setSelectedPosition draws it.
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.christmas);
      } else if (Intrinsics.areEqual(audioItem.getName(), "happybirthday")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.happybirthday);
      } else if (Intrinsics.areEqual(audioItem.getName(), "confusion")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.confusion);
      } else if (Intrinsics.areEqual(audioItem.getName(), "cute")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.cute);
      } else if (Intrinsics.areEqual(audioItem.getName(), "dance")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.dance);
      } else if (Intrinsics.areEqual(audioItem.getName(), "dancehouse")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.dancehouse);
      } else if (Intrinsics.areEqual(audioItem.getName(), "dramatic")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.dramatic);
      } else if (Intrinsics.areEqual(audioItem.getName(), "fundance")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.fundance);
      } else if (Intrinsics.areEqual(audioItem.getName(), "happychildren")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.happychildren);
      } else if (Intrinsics.areEqual(audioItem.getName(), "happychristmas")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.happychristmas);
      } else if (Intrinsics.areEqual(audioItem.getName(), "inspiring")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.inspiring);
      } else if (Intrinsics.areEqual(audioItem.getName(), "love")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.love);
      } else if (Intrinsics.areEqual(audioItem.getName(), "mylife")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.mylife);
      } else if (Intrinsics.areEqual(audioItem.getName(), "relax")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.relax);
      } else if (Intrinsics.areEqual(audioItem.getName(), "summerdance")) {
         adapter.stopPlayer();
         adapter.setSelectedPosition(position);
         holder.getPauseButton().setVisibility(View.VISIBLE);
         Context context = holder.getView().getContext();
         Intrinsics.checkNotNullExpressionValue(context, "holder.view.context");
         adapter.playRaw(context, R.raw.summerdance);
      }
   }

   /**
    * Stops playback and puts the play button back; the selection is cleared, so a rebind keeps the
    * pause button hidden.
    */
   private static final void showPlayButton(AudioListAdapter adapter, AudioListAdapter.AudioViewHolder holder, View it) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$holder");
      // Releasing the player here means a later play tap starts the track from the beginning,
      // since playRaw always creates a fresh player.
      adapter.stopPlayer();
      // Assigned directly rather than through setSelectedPosition, so no rebind happens here; the
      // row's buttons are switched by hand below.
      adapter.selectedPosition = -1;
      // The pause button gives way to the play button.
      holder.getPauseButton().setVisibility(View.GONE);
      holder.getPlayButton().setVisibility(View.VISIBLE);
   }

   // Stops the preview and reports a known track to the callback; unknown names are ignored.
   private static final void confirmSelection(AudioItem audioItem, AudioListAdapter adapter, int position, View it) {
      Intrinsics.checkNotNullParameter(audioItem, "$allList");
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      String selectedName;
      // Maps the item name to the same string only for the sixteen known tracks. For example,
      // dance yields dance. Any other name returns before stopPlayer, so a running preview keeps
      // playing and no callback fires.
      if (Intrinsics.areEqual(audioItem.getName(), "catwalk")) {
         selectedName = "catwalk";
      } else if (Intrinsics.areEqual(audioItem.getName(), "christmas")) {
         selectedName = "christmas";
      } else if (Intrinsics.areEqual(audioItem.getName(), "happybirthday")) {
         selectedName = "happybirthday";
      } else if (Intrinsics.areEqual(audioItem.getName(), "confusion")) {
         selectedName = "confusion";
      } else if (Intrinsics.areEqual(audioItem.getName(), "cute")) {
         selectedName = "cute";
      } else if (Intrinsics.areEqual(audioItem.getName(), "dance")) {
         selectedName = "dance";
      } else if (Intrinsics.areEqual(audioItem.getName(), "dancehouse")) {
         selectedName = "dancehouse";
      } else if (Intrinsics.areEqual(audioItem.getName(), "dramatic")) {
         selectedName = "dramatic";
      } else if (Intrinsics.areEqual(audioItem.getName(), "fundance")) {
         selectedName = "fundance";
      } else if (Intrinsics.areEqual(audioItem.getName(), "happychildren")) {
         selectedName = "happychildren";
      } else if (Intrinsics.areEqual(audioItem.getName(), "happychristmas")) {
         selectedName = "happychristmas";
      } else if (Intrinsics.areEqual(audioItem.getName(), "inspiring")) {
         selectedName = "inspiring";
      } else if (Intrinsics.areEqual(audioItem.getName(), "love")) {
         selectedName = "love";
      } else if (Intrinsics.areEqual(audioItem.getName(), "mylife")) {
         selectedName = "mylife";
      } else if (Intrinsics.areEqual(audioItem.getName(), "relax")) {
         selectedName = "relax";
      } else if (Intrinsics.areEqual(audioItem.getName(), "summerdance")) {
         selectedName = "summerdance";
      } else {
         return;
      }

      // The preview is stopped before the callback runs, so the callback starts with the player
      // already released.
      adapter.stopPlayer();
      AudioListCallback callback = adapter.audioListCallback;
      if (callback != null) {
         // position is the index captured by the click listener at bind time, passed along with
         // the track name.
         callback.onAudioSelected(position, selectedName);
      }
   }

   private final void playRaw(Context context, int rawId) {
      // MediaPlayer.create prepares the player synchronously and returns null if the resource
      // cannot be opened; the field is assigned either way.
      MediaPlayer player = MediaPlayer.create(context, rawId);
      this.mediaPlayer = player;
      if (player != null) {
         // Looping is off, so the preview plays once; at the end of the track its player is released.
         player.setLooping(false);
         player.setOnCompletionListener(mp -> stopPlayer());
      }

      // Re-read from the field, which still holds the player just created; start runs only when
      // creation succeeded.
      player = this.mediaPlayer;
      if (player != null) {
         player.start();
      }

      // Set whether or not a player was created.
      this.isPlaying = true;
   }

   /**
    * Also called by the screen when it is destroyed, so a running preview does not outlive it.
    */
   public final void stopPlayer() {
      // With no player this only clears the flag, so repeated calls have no further effect.
      this.isPlaying = false;
      if (this.mediaPlayer != null) {
         MediaPlayer player = this.mediaPlayer;
         if (player != null) {
            // A released player cannot be reused, so the field is cleared and the next preview
            // creates a new one.
            player.release();
         }

         this.mediaPlayer = null;
      }
   }

   public final void setAudioListCallBack(AudioListCallback audioListCallBack) {
      Intrinsics.checkNotNullParameter(audioListCallBack, "audioListCallBack");
      // Replaces any earlier callback, so only one listener receives confirmations.
      this.audioListCallback = audioListCallBack;
   }

   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
      // notifyDataSetChanged rebinds every visible row. This shows the pause button on the new row
      // and hides it on the previously selected one.
      this.notifyDataSetChanged();
   }

   public void bindViewHolder(final AudioListAdapter.AudioViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // musicList must hold AudioItem elements; position comes from RecyclerView and lies below
      // getItemCount.
      AudioItem audioItem = (AudioItem) this.musicList.get(position);
      // The raw name is shown first. The checks below replace it with a localized string for known
      // names, so an unknown name stays as its raw text.
      holder.getNameView().setText(audioItem.getName());
      Integer selected = this.selectedPosition;
      // The null check guards the unboxing in the comparison. -1 never equals a real position, so
      // with no selection every row hides its pause button.
      if (selected == null || selected != position) {
         holder.getPauseButton().setVisibility(View.GONE);
      } else {
         holder.getPauseButton().setVisibility(View.VISIBLE);
      }

      AudioListAdapter adapter = this;
      // Listeners are set again on every bind so they capture this bind's item and position. A
      // recycled row therefore never acts on the item it showed before.
      holder.getPlayButton().setOnClickListener(it -> playPreview(audioItem, adapter, position, holder, it));
      holder.getPauseButton().setOnClickListener(it -> showPlayButton(adapter, holder, it));
      holder.getDoneButton().setOnClickListener(it -> confirmSelection(audioItem, adapter, position, it));
      // Each check below is independent, but the names are distinct, so at most one matches and
      // sets the text.
      if (Intrinsics.areEqual(audioItem.getName(), "catwalk")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.catwalk));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "christmas")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.christmas));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "happybirthday")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.happybirthday));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "confusion")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.confusion));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "cute")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.cute));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "dance")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.dance));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "dancehouse")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.dancehouse));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "dramatic")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.dramatic));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "fundance")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.fundance));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "happychildren")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.happychildren));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "happychristmas")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.happychristmas));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "inspiring")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.inspiring));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "love")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.love));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "mylife")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.mylife));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "relax")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.relax));
      }

      if (Intrinsics.areEqual(audioItem.getName(), "summerdance")) {
         holder.getNameView().setText(holder.getView().getContext().getResources().getText(R.string.summerdance));
      }
   }

   @Override
   public AudioListAdapter.AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
      // the row root's layout params are resolved against it.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_list, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf…udio_list, parent, false)");
      return new AudioListAdapter.AudioViewHolder(itemView);
   }

   @Override
   public int getItemCount() {
      // One row per list element; an empty list shows no rows and never calls bindViewHolder.
      return this.musicList.size();
   }

   @Override
   public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      // The cast holds because holders come only from onCreateViewHolder, which always returns an
      // AudioViewHolder.
      this.bindViewHolder((AudioListAdapter.AudioViewHolder)holder, position);
   }

   /**
    * Looks up the row's four child views once, when the row is created, so later binds skip
    * repeated findViewById lookups.
    */
   public static final class AudioViewHolder extends RecyclerView.ViewHolder {
      private final View view;
      private final TextView nameView;
      private final ImageView playButton;
      private final ImageView pauseButton;
      private final ImageView doneButton;

      public AudioViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
         this.view = view;
         // Each lookup is checked for null, so a layout lacking any of these ids fails when the
         // row is created rather than at a later bind or click.
         View child = view.findViewById(R.id.tv_audio_name);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tv_audio_name)");
         this.nameView = (TextView)child;
         child = view.findViewById(R.id.iv_play_music);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_play_music)");
         this.playButton = (ImageView)child;
         child = view.findViewById(R.id.iv_pause_music);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_pause_music)");
         this.pauseButton = (ImageView)child;
         child = view.findViewById(R.id.iv_done);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_done)");
         this.doneButton = (ImageView)child;
      }

      public final View getView() {
         return this.view;
      }

      public final TextView getNameView() {
         return this.nameView;
      }

      public final ImageView getDoneButton() {
         return this.doneButton;
      }

      public final ImageView getPauseButton() {
         return this.pauseButton;
      }

      public final ImageView getPlayButton() {
         return this.playButton;
      }
   }
}
