package com.lanneren.model;

/**
 * The name the feed screen uses for a Message; see Message.
 */
public class MessageItem extends Message {
}
