package com.garberia.quitsmoking;

interface IPlayback {
	void pause();
	void start();
	void stop();
	int getDuration();
	int getTime();
	void seek(int time);
	boolean isPlaying();
	void release();
}
