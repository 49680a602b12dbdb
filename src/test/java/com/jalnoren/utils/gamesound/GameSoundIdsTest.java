/*
 * Checks that GameSoundsUtil hands out distinct sound ids, using Robolectric's ShadowMediaPlayer
 * so that no audio file is read. Media info registered for two paths gives one a 100 ms duration
 * and the other 60 s. Idling the main looper for 500 ms lets the short sound complete while the
 * long one keeps playing. setUp must initialise BBModuleManager with the Robolectric application
 * before any sound call, and tearDown stops every sound so playback does not carry into another
 * test.
 */
package com.jalnoren.utils.gamesound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Sounds the game engine plays by id: a sound started after another one ended keeps its own id,
 * so stopping one sound leaves the others playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameSoundIdsTest {

    /**
     * These paths only serve as keys for ShadowMediaPlayer.addMediaInfo; the shadow player never
     * opens them.
     */
    private static final String SHORT_SOUND = "/sdcard/game/pop.mp3";
    private static final String LONG_SOUND = "/sdcard/game/music.mp3";

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        GameSoundsUtil.stopAllSound();
    }

    @Test
    public void soundStartedAfterAnotherEndedCanBeStoppedOnItsOwn() {
        // MediaInfo(duration, preparationDelay): this sound completes 100 ms after it starts, with
        // no delay while preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SHORT_SOUND), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LONG_SOUND), new ShadowMediaPlayer.MediaInfo(60000, 0));

        int pop = GameSoundsUtil.playSound(SHORT_SOUND, false);
        int music = GameSoundsUtil.playSound(LONG_SOUND, false);
        // 500 ms of looper time is past the 100 ms end of pop but far short of the 60000 ms of
        // music.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(GameSoundsUtil.longSoundIsPlaying(pop));
        assertTrue(GameSoundsUtil.longSoundIsPlaying(music));

        // This sound starts after pop has ended; its id must differ from music's id, which is
        // still live, or stopping music would stop this sound too.
        int voice = GameSoundsUtil.playSound(LONG_SOUND, false);
        assertNotEquals(music, voice);

        // Stopping by music's id must reach only that player, so voice still reports playing.
        GameSoundsUtil.stopSound(music);
        assertTrue(GameSoundsUtil.longSoundIsPlaying(voice));
    }
}
