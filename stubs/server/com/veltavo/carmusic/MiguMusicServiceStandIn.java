// Stand-in (tests and the start command only): the Migu music app's playback service, the far side of its AIDL.
package com.veltavo.carmusic;

import android.os.RemoteException;

import com.veltavo.carmusicserviceclient.PlayMusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a play list of the songs it was asked for, the current one and whether it plays, and tells
 * the registered callback (play state, list index, song) after each change.
 */
public class MiguMusicServiceStandIn extends IMediaPlayerAidlInterface.Stub {
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;

    public final List<String> playList = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();
    private IMediaPlayerAidlCallback callback;
    private int index;
    private int state = PAUSED;

    @Override
    public void registerCallback(IMediaPlayerAidlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void closeApp() throws RemoteException {
        playList.clear();
        changed(PAUSED, 0);
    }

    @Override
    public void play(String type) throws RemoteException {
        changed(playList.isEmpty() ? PAUSED : PLAYING, index);
    }

    @Override
    public void pause() throws RemoteException {
        changed(PAUSED, index);
    }

    @Override
    public void nextSong() throws RemoteException {
        changed(PLAYING, playList.isEmpty() ? 0 : (index + 1) % playList.size());
    }

    @Override
    public void preSong() throws RemoteException {
        changed(PLAYING, playList.isEmpty() ? 0 : (index + playList.size() - 1) % playList.size());
    }

    @Override
    public void casualListening(String name) throws RemoteException {
        changed(playList.isEmpty() ? PAUSED : PLAYING, index);
    }

    @Override
    public void searchSongs(String name) throws RemoteException {
        playList.add(name.trim());
        changed(PLAYING, playList.size() - 1);
    }

    @Override
    public void searchSinger(String name) throws RemoteException {
        searchSongs(name);
    }

    @Override
    public PlayMusicInfo getPlayInfo() {
        PlayMusicInfo info = new PlayMusicInfo();
        info.setPlayState(state);
        info.setCurPlayListSize(playList.size());
        if (index < playList.size()) {
            info.setMusicId(String.valueOf(index));
            info.setMusicName(playList.get(index));
        }
        return info;
    }

    @Override
    public void sendCommand(String command) {
        commands.add(command);
    }

    @Override
    public void sendCommandAdd(String command, int range) {
        commands.add(command + " " + range);
    }

    @Override
    public void searchAlbumMusic(String name) throws RemoteException {
        searchSongs(name);
    }

    @Override
    public void searchSongsByRange(List<String> name, List<String> singer, List<String> album, List<String> genre,
                                   List<String> language, List<String> emotion, String scene) throws RemoteException {
        searchSongs(String.join(" ", name));
    }

    @Override
    public String getPlayList() {
        return playList.toString();
    }

    private void changed(int newState, int newIndex) throws RemoteException {
        state = newState;
        index = newIndex;
        System.out.println("[Migu music stand-in] state " + state + ", song " + index + " of " + playList);
        if (callback != null) {
            callback.callback(state, index, getPlayInfo());
        }
    }
}
