package com.drabenex.xmediator.core.utils.logging.service

/** Makes the SDK's loggers. */
class LoggersFactory
