package net.garnera.c7network;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * A {@code ConnectionThread} sends and receives {@link Command}s through a connected {@link Socket}.
 * <p> Once started, the thread reads each {@code Command} the other end sends and hands it to
 * {@link #receiveCommand(Command)}, until the other end closes the connection.
 * Either end may call {@link #sendCommand(Command)} at any time.
 */
public abstract class ConnectionThread extends Thread {
    /**
     * The connected socket that Commands pass through.
     */
    private Socket socket;
    /**
     * The stream that Commands are written to; opened at once, so the other end never waits for its header.
     */
    private ObjectOutputStream output;
    /**
     * Constructs a new ConnectionThread on a connected Socket and opens its output stream.
     * @param socket The socket that passes information through a network.
     */
    public ConnectionThread(Socket socket) {
        this.socket = socket;
        try {
            output = new ObjectOutputStream(socket.getOutputStream());
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a {@link Command} to the other end of the socket, where it arrives at once.
     * @param command the Command to send
     */
    public void sendCommand(Command command) {
        try {
            output.writeObject(command);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * An event that is called with each {@link Command} the other end sends.
     * @param command the Command received
     */
    public abstract void receiveCommand(Command command);
    /**
     * Reads the Commands the other end sends and hands each to {@link #receiveCommand(Command)}.
     * <p> Closes the socket and ends once the other end has closed the connection.
     */
    @Override
    public void run() {
        try (Socket connection = socket; ObjectInputStream input = new ObjectInputStream(socket.getInputStream())) {
            while (true) {
                receiveCommand((Command) input.readObject());
            }
        } catch (EOFException e) {
            // The other end closed the connection
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
