package net.obdefen.myojiSengoku3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * バックグラウンド処理の終わりを画面のメインスレッドで仕上げる。owner は処理を始めた画面、
 * mode はその処理の種類。
 */
public final class MessageHandler extends Handler {
	public final Object owner;
	public final int mode;

	public MessageHandler(Object owner, int mode) {
		super(Looper.getMainLooper());
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (mode) {
			default:
				return;
		}
	}
}
