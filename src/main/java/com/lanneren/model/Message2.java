package com.lanneren.model;

/**
 * The name the message screens and the message list request use for a Message; see Message.
 */
public class Message2 extends MessageItem {
}
