package net.garnera.messenger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import net.garnera.c7network.Command;

/**
 * Tests a sender and a listener {@link Messenger}, and their {@link MessengerThread}s, over loopback.
 */
class MessengerTest {
    /**
     * A {@link Command} that is not a {@link MessageCommand}.
     */
    static class OtherCommand extends Command {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Sets up a listener on a free port that puts each message into {@code received}, and a sender connected to it.
     * @param received where the listener puts the messages
     * @return the sender
     */
    private static Messenger connectedSender(BlockingQueue<String> received) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Thread listening = new Thread(() -> new Messenger().setListener(port, received::add));
        listening.start();
        // The port is open once the listener waits in ServerSocket.accept
        while (Arrays.stream(listening.getStackTrace()).noneMatch(frame -> frame.getMethodName().equals("accept"))) {
            Thread.sleep(10);
        }
        Messenger sender = new Messenger();
        sender.setSender("localhost", port);
        return sender;
    }

    @Test
    void listenerReceivesMessagesInOrder() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        Messenger sender = connectedSender(received);
        for (String message : List.of("one", "two", "three")) {
            sender.sendMessage(message);
        }
        for (String message : List.of("one", "two", "three")) {
            assertEquals(message, received.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    void secondSetUpThrowsAlreadyDesignatedError() throws Exception {
        Messenger sender = connectedSender(new LinkedBlockingQueue<>());
        String expected = "This Messenger has already been designated as either a sender or a listener!";
        assertEquals(expected, assertThrows(Error.class, () -> sender.setSender("localhost", 1)).getMessage());
        // A Messenger that took the port would wait there for a sender
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertEquals(expected,
                assertThrows(Error.class, () -> sender.setListener(0, message -> { })).getMessage()));
    }

    @Test
    void failedSetUpThrowsItsIOException() throws Exception {
        int port;
        try (ServerSocket taken = new ServerSocket(0)) {
            port = taken.getLocalPort();
            assertInstanceOf(IOException.class, assertThrows(UncheckedIOException.class,
                    () -> new Messenger().setListener(port, message -> { })).getCause());
        }
        // Nothing listens on the port now
        assertInstanceOf(IOException.class, assertThrows(UncheckedIOException.class,
                () -> new Messenger().setSender("localhost", port)).getCause());
    }

    @Test
    void onlyMessageCommandsReachListenerAndSenderIgnoresReplies() throws Exception {
        List<String> received = new ArrayList<>();
        AtomicReference<Throwable> senderFailure = new AtomicReference<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                Socket senderSocket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
                Socket listenerSocket = server.accept()) {
            MessengerThread listening = new MessengerThread(listenerSocket, received::add);
            MessengerThread sending = new MessengerThread(senderSocket, null);
            sending.setUncaughtExceptionHandler((thread, failure) -> senderFailure.set(failure));
            listening.start();
            sending.start();

            sending.sendCommand(new OtherCommand());
            sending.sendCommand(new MessageCommand("after"));
            listening.sendCommand(new MessageCommand("back"));
            listenerSocket.shutdownOutput();

            // The sender's thread reads the reply, then the end of the stream, and closes its socket
            sending.join(5000);
            assertFalse(sending.isAlive());
            assertNull(senderFailure.get());
            listening.join(5000);
            assertFalse(listening.isAlive());
            assertEquals(List.of("after"), received);
        }
    }
}
