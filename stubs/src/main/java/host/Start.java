// Host: the start. Loads the mods, starts the world with the player "Player" and reads verbs from
// standard input until quit or end of input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Start {
    public static void main(String[] args) throws IOException {
        Game game = new Game(Game.Options.parse(args));
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (line == null) {
                game.quit();
                break;
            }
            Console.log("> " + line);
            if (!game.run(line)) {
                break;
            }
        }
        System.exit(0);
    }
}
