package net.garnera.c7network;

import java.io.Serializable;

/**
 * A {@code Command} is the unit of information that a {@link ConnectionThread} sends over the network.
 * <p> Subclasses carry the information; a Command is sent with Java object serialization.
 * @see ConnectionThread
 */
public abstract class Command implements Serializable {

    private static final long serialVersionUID = 3418924370159214206L;
}
