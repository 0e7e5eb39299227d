package net.garnera.messenger;

import net.garnera.c7network.Command;

/**
 * A MessageCommand is a type of {@link Command} that simply passes a {@link String} of information over the network.
 * @see Messenger
 */
public class MessageCommand extends Command {
    
    private static final long serialVersionUID = -2075141188726782730L;
    
    /**
     * The "message" to/from a {@link net.garnera.messenger.Messenger}
     */
    private String message;
    /**
     * Creates a new {@link MessageCommand} with the String message
     * @param message The message to send.
     */
    public MessageCommand(String message) {
        this.message = message;
    }
    /**
     * Gets the message saved into this Command
     * @return message to either output to the sender, or passed to the listener
     */
    public String getMessage() {
        return message;
    }
}
