import java.util.Scanner;

import net.garnera.messenger.Messenger;

/**
 * Passes lines of text from one console to another through a {@link Messenger}.
 * <p>{@code listen PORT} prints each message it receives on a line of its own;
 * {@code send HOST PORT} sends each line of standard input and exits when its input ends.
 */
public class MessengerExample {
    /**
     * Sets up a listener or a sender, as the arguments say.
     * @param args {@code listen PORT} or {@code send HOST PORT}
     */
    public static void main(String[] args) {
        Messenger messenger = new Messenger();
        if (args[0].equals("listen")) {
            messenger.setListener(Integer.parseInt(args[1]), System.out::println);
        } else {
            messenger.setSender(args[1], Integer.parseInt(args[2]));
            Scanner input = new Scanner(System.in);
            while (input.hasNextLine()) {
                messenger.sendMessage(input.nextLine());
            }
            // The sender's thread still waits on its socket: the program ends with its input
            System.exit(0);
        }
    }
}
