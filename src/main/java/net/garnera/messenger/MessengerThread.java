package net.garnera.messenger;

import java.net.Socket;

import net.garnera.c7network.Command;
import net.garnera.c7network.ConnectionThread;

/**
 * A {@code MessengerThread} is a custom subclass of {@link ConnectionThread} that passes information through a {@link Socket} as a "{@link Command}".
 * <p> Can handle both senders and listeners.
 * <p> Passes messages along to a {@link Messenger.Listener} if the {@code Socket} is designated as one.
 * @see Messenger
 * @see MessageCommand
 */
public class MessengerThread extends ConnectionThread {
    /**
     * The {@link Messenger.Listener} designated to the current {@code MessengerThread}.
     * <p> The {@code Listener} is <i>null</i> if the socket is designated as a sender.
     */
    private Messenger.Listener listener;
    /**
     * Constructs a new MessengerThread with a given Socket and Listener.
     * Upon receiving a {@link Command}, discards the Command if the command is an 
     * illegal format, i.e. not a {@link MessageCommand}.
     * If the thread is designated to a listener and the command is a MessageCommand,
     * passes the message saved into the MessageCommand to the listener's 
     * {@link Messenger.Listener#onReceiveMessage} event handler.
     * @param socket The socket that passes information through a network.
     * @param listener The Listener that receives the messages, or null for a sender.
     */
    public MessengerThread(Socket socket, Messenger.Listener listener) {
        super(socket);
        this.listener = listener;
    }

    @Override
    public void receiveCommand(Command command) {
        // If the thread is a listener:
        // (!) If the command is a MessageCommand, passes the message saved in the MessageCommand to the listener's event handler
        // (!) If the command is not a MessageCommand, does nothing
        if (command instanceof MessageCommand && listener != null) {
            // Passes command's message to the listener
            listener.onReceiveMessage(((MessageCommand) command).getMessage());
        }
    }
}
