/*
 * Plays one looping MIDI track from the /Music resources and lets its volume be stepped up or
 * down. play() loads a track only when no player exists, then starts it unless it is already
 * running. stop() closes the player and clears both player and volume, so the next play() loads a
 * new track. The level field is applied to each newly loaded track, so it must be set before
 * play().
 */
package Tools;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer {
    public int level;
    
    public  boolean       enabled;
    public  Player        player = null;
    public  VolumeControl volume;
    
    private void loadTrack(String name) {
        // A missing resource gives a null stream, so createPlayer throws and the exception is
        // swallowed, leaving player null and making play() do nothing.
        InputStream dataStream = getClass().getResourceAsStream("/Music/" + name + ".mid");
        
        try {
            player = Manager.createPlayer(dataStream, "audio/midi");
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats the track without end until stop() is called.
            player.setLoopCount(-1);
            volume = (VolumeControl)player.getControl("VolumeControl");
            volume.setLevel(level);
        } catch (Exception e) {}
    }

    public final void increaseVolume() {
        level = MathUtil.addClamped(level, 20, 100, 0, false);
        volume.setLevel(level);
    }
    
    public final void decreaseVolume() {
        level = MathUtil.subClamped(level, 20, 0, 0, false);
        volume.setLevel(level);
    }
    
    /**
     * Nothing plays when disabled, at level 0 or when the track can't be loaded. While a player
     * exists, name is ignored; call stop() to switch tracks.
     */
    public final void play(String name) {
        if (enabled && level > 0) {
            if (player == null) {
                loadTrack(name);
            }
            
            // An already running track is not restarted.
            if (player != null && player.getState() != Player.STARTED) {
                try {
                    player.start();
                } catch (Exception e) {}
            }
        }
    }

    public final void stop() {
        try {
            if (player != null) {
                player.stop();
                player.close();
                player = null;
                volume = null;
            }
        } catch (Exception e) {}
    }
}
