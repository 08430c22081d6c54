/*
 * Wraps Mobile Media API players: one looping music player and a fixed table of sound-effect
 * players. playMusic replaces the current music player with a new MIDI player. pauseMusic and
 * resumeMusic stop and restart that same player without releasing it, while stopMusic closes and
 * drops it. The soundEnabled flag gates only playMusic; the other calls act on whatever player
 * exists, and stopAllSounds releases the music player and every sound slot.
 */
package dormerix.system;

import dormerix.a.GameLog;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
    private static int DEFAULT_VOLUME = 50;
    private boolean mixingSupported = false;
    /**
     * Level passed to the MIDI VolumeControl, which takes values from 0 to 100; OptionsScreen
     * loads and saves it.
     */
    public static int musicVolume = DEFAULT_VOLUME;
    private boolean soundEnabled = true;

    /**
     * Eighteen entries that cycle through three tracks.
     */
    private static final String[] MUSIC_RESOURCE_PATHS = { "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid",
            "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid",
            "/breakneck.mid", "/skiJump.mid", "/antigravity.mid", "/breakneck.mid", "/skiJump.mid", "/antigravity.mid",
            "/breakneck.mid", "/skiJump.mid" };
    private static final String[] SOUND_RESOURCE_PATHS = { "/crowd_1.wav", "/snow_skate_1.wav", "/snow_skate_2.wav",
            "/beep_start_1.wav", "/beep_start_2.wav" };
    private static final boolean[] SOUND_LOOP_FLAGS = { true, true, true, true };

    private Player musicPlayer;
    /**
     * Fixed table of 15 effect slots; a null slot holds no player.
     */
    private Player[] soundPlayers = new Player[15];

    public final void enableSound() {
        soundEnabled = true;
    }

    public final void disableSound() {
        soundEnabled = false;
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final void playMusic(String musicResourcePath) {
        System.out.println("SOUND TO LAUNCH: " + musicResourcePath);
        // Does nothing while sound is disabled, so any previous track keeps its current state.
        if (!soundEnabled) {
            return;
        }

        try {
            System.out.println("SOUND NAME: " + musicResourcePath);
            // Releases the old player first so that only one music player is open at a time.
            if (musicPlayer != null) {
                musicPlayer.stop();
                musicPlayer.close();
                musicPlayer = null;
            }

            String mediaType = "audio/midi";
            Player player = Manager.createPlayer(this.getClass().getResourceAsStream(musicResourcePath), mediaType);
            musicPlayer = player;
            // A loop count of -1 repeats the track until it is stopped.
            musicPlayer.setLoopCount(-1);
            musicPlayer.start();
            // Volume is applied after start; on a device without a VolumeControl the track plays
            // at its default level.
            VolumeControl musicVolumeControl = (VolumeControl) ((Controllable) musicPlayer).getControl("VolumeControl");

            if (musicVolumeControl != null) {
                musicVolumeControl.setLevel(musicVolume);
                GameLog.log(16, "Setting sound volume: " + "MUSIC_DEFAULT_VOLUME");
            }
        } catch (Exception exception) {
            // A failure while creating or starting the player is only logged, so no exception
            // reaches the caller.
            exception.printStackTrace();
            GameLog.log(2, "Playing mid failed");
        }
    }

    public final void pauseMusic() {
        try {
            if (musicPlayer != null) {
                GameLog.log(8, "Pausing MID");
                // stop keeps the player open so that resumeMusic can continue it.
                musicPlayer.stop();
            }
        } catch (Exception exception) {
            GameLog.log(8, "Exception when pausig music");
        }
    }

    public final void resumeMusic() {
        try {
            if (musicPlayer != null) {
                GameLog.log(16, "Starting MID");
                musicPlayer.start();
            }
        } catch (Exception exception) {
            GameLog.log(8, "Exception when resumin music");
        }
    }

    public final void stopMusic() {
        try {
            if (musicPlayer != null) {
                GameLog.log(8, "Stoping MID");
                musicPlayer.stop();
                // Closing and nulling releases the player; after this, resumeMusic does nothing
                // until playMusic runs again.
                musicPlayer.close();
                musicPlayer = null;
            }
        } catch (Exception exception) {
            GameLog.log(8, "Exception when stoping main menu music");
        }
    }

    public final void stopAllSounds() {
        int soundIndex;
        stopMusic();

        for (soundIndex = 0; soundIndex < soundPlayers.length; soundIndex++) {
            // Each slot has its own try, so one failing player does not stop the rest from being
            // released.
            try {
                if (soundPlayers[soundIndex] != null) {
                    GameLog.log(8, "Stoping sound: " + soundIndex);
                    soundPlayers[soundIndex].stop();

                    soundPlayers[soundIndex].close();

                    soundPlayers[soundIndex] = null;
                }
            } catch (Exception exception) {
                GameLog.log(8, "Exception when stoping sound: " + soundIndex);
            }
        }
    }

    public final boolean checkMixingSupport() {
        try {
            // getProperty returns null when the property is absent, and compareTo then throws; the
            // catch below turns that into false.
            this.mixingSupported = System.getProperty("supports.mixing").compareTo("true") == 0;
            if (this.mixingSupported) {
                GameLog.log(16, "Device supports mixing");
            } else {
                GameLog.log(16, "Device does not support mixing!!!");
            }
            return this.mixingSupported;
        } catch (Exception exception) {
            GameLog.log(4, "Unable to read supports.mixing - asume it does not");
            exception.printStackTrace();
            return false;
        }
    }
}
