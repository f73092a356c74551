package app.support;

/**
 * The channel engine that sends a share to a channel.
 */
public interface IChannelEngine {
}
