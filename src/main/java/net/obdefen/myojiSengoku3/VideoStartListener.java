/*
 * Starts a VideoView as soon as its media is prepared, whatever index the listener was created
 * with.
 */
package net.obdefen.myojiSengoku3;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoStartListener implements MediaPlayer.OnPreparedListener
{
	public final VideoView videoView;
	public final int index;
	public VideoStartListener (VideoView videoView, int index)
	{
		this.index = index;
		this.videoView = videoView;
	}

	@Override
	public final void onPrepared (MediaPlayer mp)
	{
		// Every case, and any index outside 0–3, reaches the same start call.
		switch (index)
		{
		case 1:
			videoView.start ();
			break;
		case 2:
			videoView.start ();
			break;
		case 3:
			videoView.start ();
			break;
		case 0:
		default:
			videoView.start ();
		}
	}
}
