package com.mpaas.mobile.beehive.lottie.player;

import android.util.JsonReader;

import com.melvonex.whilelife.view.lottieview.CustomLottieHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The lottie helpers of the beehive player: resource lookup (url, file, asset bundle, django id),
 * asset and variable handling are the app's {@link CustomLottieHelper}; this adds the frame play
 * commands for {@link LottiePlayer}.
 */
public class LottieHelper extends CustomLottieHelper {

    /** Reads the "players" object's frameControl entries ({start, end, repeatCount}) into commands. */
    public static FramePlayController.FramePlayCommand[] preparePlayControl(JsonReader reader, LottiePlayer player)
            throws IOException {
        List<FramePlayController.FramePlayCommand> commands = new ArrayList<>();
        reader.beginObject();
        while (reader.hasNext()) {
            if (!reader.nextName().equals(LottiePlayer.KEY_FRAME_CONTROL)) {
                reader.skipValue();
                continue;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                int start = 0;
                int end = 0;
                int repeatCount = 0;
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "start":
                            start = reader.nextInt();
                            break;
                        case "end":
                            end = reader.nextInt();
                            break;
                        case "repeatCount":
                            repeatCount = reader.nextInt();
                            break;
                        default:
                            reader.skipValue();
                    }
                }
                reader.endObject();
                commands.add(new FramePlayController.FramePlayCommand(player, start, end, repeatCount));
            }
            reader.endArray();
        }
        reader.endObject();
        return commands.toArray(new FramePlayController.FramePlayCommand[0]);
    }
}
