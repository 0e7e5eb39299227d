package net.garnera.messenger;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import net.garnera.c7network.ConnectionThread;

/**
 * <code><b>Messenger</b></code> is a simple class creating a {@link MessengerThread} as either a sender or a listener.
 * <p>
 * To set up a {@code Messenger} as a sender, call {@code Messenger.setSender(String host, int port)}, where the parameters
 * correspond to the direct IP address of the listener and a port number that is unclaimed by another program.
 * To set up as a listener, call {@code Messenger.setListener(int port, Listener listener)}, where the integer
 * corresponds to the port number the sender connects to.
 * Once the sender has connected to the listener, the listener's {@link Listener#onReceiveMessage(String)}
 * method is invoked whenever a message has successfully been received.
 * <h1>Usage: </h1>
 * <b>Sender:</b>
 * <pre>
 * {@code Messenger messenger = new Messenger();
 * messenger.setSender("192.168.0.2", 3000);
 * while (true) {
 *      messenger.sendMessage(new Scanner(System.in).nextLine());
 * }
 * }
 * </pre>
 * <b>Listener:</b>
 * <pre>
 * {@code Messenger messenger = new Messenger();
 * messenger.setListener(3000, new Listener() {
 *      public void onReceiveMessage(String message) {
 *          JOptionPane.showMessageDialog(null, message);
 *      }
 * });}
 * </pre>
 * @see Messenger.Listener
 * @see MessengerThread
 */
public class Messenger {
    /**
     * The {@link ConnectionThread} that makes this Messenger work
     */
    private ConnectionThread thread;
    /**
     * Sets this {@code Messenger} as the listener.
     * <p>If this {@code Messenger} has already been designated as a sender or listener, the method throws an {@link Error}.
     * @param port the port to listen through
     * @param listener an implementation of {@link Messenger.Listener} with the overridden
     * {@code onReceiveMessage(String message)} method
     * @throws Error
     * @throws UncheckedIOException if the port cannot be opened or no sender can be accepted
     */
    public void setListener(int port, Listener listener) {
        if (thread != null) {
            throw new AlreadyDesignatedError();
        }
        try (ServerSocket server = new ServerSocket(port)) {
            // Opens a socket on a specified port and listens for a call. As soon as the socket is called,
            // a connection is made with the sender.
            thread = new MessengerThread(server.accept(), listener);
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
        thread.start();
    }
    /**
     * Sets this {@code Messenger} as the sender.
     * <p>If this Messenger has already been designated as a sender or listener, the method throws an {@link Error}.
     * @see #sendMessage(String)
     * @param host direct IP address of the listener.
     * @param port a number that is unclaimed by other programs.
     * @throws UncheckedIOException if no connection to the listener can be made
     */
    public void setSender(String host, int port) {
        if (thread != null) {
            throw new AlreadyDesignatedError();
        }
        try {
            // Ideally port_s == port_l on both the sender and listener
            thread = new MessengerThread(new Socket(host, port), null);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
        thread.start();
    }
    
    /**
     * Sends a message through the previously opened port.
     * The {@link MessengerThread}'s previous {@link Socket} will send a <i>{@link MessageCommand}</i> containing the
     * relevant {@link String} to the listener's socket. Upon receiving a call, the listener's {@link net.garnera.messenger.Messenger.Listener#onReceiveMessage}
     * is called with the message passed to the super method of the receiving MessengerThread.
     * @param message the String to be sent to a listener.
     */
    public void sendMessage(String message) {
        thread.sendCommand(new MessageCommand(message));
    }

    /**
     * Represents an {@link Error} that occurs when a Messenger has already been designated as either a sender or listener and a method is called.
     */
    private class AlreadyDesignatedError extends Error {
        private static final long serialVersionUID = 5004399245530265710L;

        @Override
        public String getMessage() {
            return "This Messenger has already been designated as either a sender or a listener!";
        }
    }
    /**
     * A Listener listens for a call from a socket.
     * <p> Upon receiving a call, the Listener's {@link Listener#onReceiveMessage} is called, which is an event that
     * handles a message passed by the {@link net.garnera.messenger.Messenger}.
     */
    public static interface Listener {
        /**
         * An event that is called when a designated listener receives a call.
         * <p>Should be implemented by object that can handle a message
         * @param message The message influencing the overridden event.
         */
        public void onReceiveMessage(String message);
    }
}
