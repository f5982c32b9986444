package com.talnetix.dom.telephony.sniffer;

import com.talnetix.base.security.License;
import com.talnetix.base.settings.ChannelConfiguration;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.InternalDialPlan;
import com.talnetix.base.settings.LicenseSettings;
import com.talnetix.base.settings.SignallingIDMap;
import com.talnetix.base.settings.SnifferClientConnectionType;
import com.talnetix.base.settings.SnifferProviderSettings;
import com.talnetix.dom.oam.NotificationDB;
import com.talnetix.dom.oam.NotificationUtility;
import com.talnetix.dom.telephony.CallEventListener;
import com.talnetix.dom.telephony.MediaSink;
import com.talnetix.dom.telephony.StatusEventListener;
import com.talnetix.dom.telephony.TelephonyProvider;
import com.talnetix.dom.telephony.TelephonyProviderException;
import com.talnetix.dom.telephony.rtp.RtpException;
import com.talnetix.dom.telephony.rtp.RtpPacket;
import com.talnetix.dom.telephony.sip.message.Content;
import com.talnetix.dom.telephony.sip.message.HeaderUtil;
import com.talnetix.dom.telephony.sip.message.Message;
import com.talnetix.dom.telephony.sip.message.Request;
import com.talnetix.dom.telephony.sip.message.Response;
import com.talnetix.dom.telephony.sip.message.Url;
import com.talnetix.tech.timer.SafeTimer;
import com.talnetix.tech.timer.SafeTimerTask;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * SnifferProvider
 *
 *  Records VoIP (SIP, RTP/AVP) calls from the packets captured by the
 *  sniffer client. The sniffer client sends each captured UDP packet to
 *  the service port of the recorder, over TCP or UDP as configured (the
 *  embedded sniffer client connects over TCP on this machine), as a frame:
 *  source IPv4 address (4 bytes), source port (2), destination IPv4
 *  address (4), destination port (2) and the UDP payload; over TCP each
 *  frame is preceded by its length (2 bytes). All numbers are in network
 *  byte order.
 *
 *  A SIP INVITE takes a free recorder channel for its Call-ID; the SDP of
 *  the offer and answer set up the media streams of the channel's media
 *  processor, which records the RTP packets sent to the negotiated
 *  addresses. BYE, CANCEL or a failed INVITE ends the call, as does the
 *  call duration limit.
 *
 */
public class SnifferProvider implements TelephonyProvider {

    /**
     *  Constructor
     */
    public SnifferProvider() {
        logger.info("Sniffer Provider starting.");

        configured = false;
        active = false;

        eventListenerRegistrar = new EventListenerRegistrar();
        medproPool = null;
        calls = null;
        freeChannels = null;

        providerTimer = null;
        providerWorker = null;

        requestLock = new Object();
        logger.info("Sniffer Provider is ready.");
    }


    /**
     * Initialise Telephony provider
     */
    public void initialise() throws TelephonyProviderException {
        logger.info("Sniffer Provider initialising ...");

        if (isActive()) {
            logger.debug("Sniffer Provider already ACTIVE!!!.");
            return;
        }

        loadConfiguration();
        if (!isConfigured()) {
            logger.info("Sniffer Provider needs to be configured.");
            return;
        }

        synchronized (requestLock) {
            eventListenerRegistrar.setChannelRange(startChannel, endChannel);
            medproPool = new MediaProcessorPool(startChannel, endChannel, mixMedia);
            calls = new HashMap();
            freeChannels = new LinkedList();
            for (int channel = startChannel; channel <= endChannel; channel++) {
                freeChannels.add(new Integer(channel));
            }

            try {
                openClientConnection();
            } catch (IOException e) {
                logger.error("Sniffer client connection not opened - " + e.getMessage());
                closeClientConnection();
                medproPool.shutdown();
                medproPool = null;
                throw new TelephonyProviderException(e.getMessage());
            }

            providerTimer = new SafeTimer(false, "Sniffer Provider Worker");
            providerWorker = new SafeTimerTask("Sniffer Provider Worker Task") {
                public void run() {
                    synchronized (requestLock) {
                        if (!isActive()) {
                            logger.debug("Canceling last tick for Sniffer Provider Worker.");
                            return;
                        }

                        try {
                            medproPool.processMedia();
                            checkCallDurations();
                        }
                        catch(Throwable t) {
                            logger.error("Unexpected Exception", t);
                        }
                    }
                }
            };

            active = true;
            providerTimer.schedule(providerWorker, 20, 20);
        }

        eventListenerRegistrar.notifyProviderRecovery(this);
        logger.info("Sniffer Provider initialised.");
    }


    /**
     * Shutdown Telephony Provider
     */
    public void shutdown() {
        logger.info("Sniffer Provider shutting down ...");

        if (isActive()) {
            synchronized (requestLock) {
                closeClientConnection();

                Iterator itr = new ArrayList(calls.values()).iterator();
                while (itr.hasNext()) {
                    endCall((SipCall) itr.next());
                }
                medproPool.shutdown();

                eventListenerRegistrar.notifyProviderFailure(
                    this, "Sniffer Provider shutting down");

                providerWorker.cancel();
                providerTimer.cancel();

                providerWorker = null;
                providerTimer = null;
                medproPool = null;
                calls = null;
                freeChannels = null;

                active = false;
            }
        }

        logger.info("Sniffer Provider shutdown completed...");
    }


    public CallEventListener addCallEventListener(CallEventListener monitor,
        int channel) {
        if (!isActive() || null == monitor || !hasChannel(channel))
            return null;

        CallEventListener cel = null;

        synchronized (requestLock) {
            cel = eventListenerRegistrar.addCallEventListener(monitor, channel);
            if (getCall(channel) != null) {
                monitor.handleNewCall(System.currentTimeMillis(), channel);
            }
        }

        return cel;
    }


    public CallEventListener removeCallEventListener(CallEventListener monitor,
        int channel) {
        if (!isActive() || null == monitor || !hasChannel(channel))
            return null;

        CallEventListener cel = null;

        synchronized (requestLock) {
            cel = eventListenerRegistrar.removeCallEventListener(monitor, channel);
            if (getCall(channel) != null) {
                monitor.handleCallComplete(System.currentTimeMillis(), channel);
            }
        }

        return cel;
    }


    public CallEventListener addCallEventListener(CallEventListener monitor) {
        if (!isActive() || null == monitor)
            return null;

        CallEventListener cel = null;

        synchronized (requestLock) {
            cel = eventListenerRegistrar.addCallEventListener(monitor);
            Iterator itr = calls.values().iterator();
            while (itr.hasNext()) {
                monitor.handleNewCall(System.currentTimeMillis(), ((SipCall) itr.next()).channel);
            }
        }

        return cel;
    }


    public CallEventListener removeCallEventListener(CallEventListener monitor) {
        if (!isActive() || null == monitor)
            return null;

        CallEventListener cel = null;

        synchronized (requestLock) {
            cel = eventListenerRegistrar.removeCallEventListener(monitor);
            Iterator itr = calls.values().iterator();
            while (itr.hasNext()) {
                monitor.handleCallComplete(System.currentTimeMillis(), ((SipCall) itr.next()).channel);
            }
        }

        return cel;
    }


    public StatusEventListener addStatusEventListener (
        StatusEventListener monitor) {
        if (null == monitor)
            return null;

        synchronized (requestLock) {
            return eventListenerRegistrar.addStatusEventListener(monitor);
        }
    }


    public StatusEventListener removeStatusEventListener (
        StatusEventListener monitor) {
        if (null == monitor)
            return null;

        synchronized (requestLock) {
            return eventListenerRegistrar.removeStatusEventListener(monitor);
        }
    }


    public boolean isProviderOk() {
        return isActive();
    }


    public boolean isChannelOk(int channel) {
        return isActive() && hasChannel(channel);
    }


    public int getChannelCount() {
        if (!isConfigured()) {
            return 0;
        }

        return (endChannel - startChannel + 1);
    }


    public boolean hasChannel(int channel) {
        if (!isActive()) {
            return false;
        }

        return (channel >= startChannel && channel <= endChannel);
    }


    public String getChannelDescription() {
        return Integer.toString(this.getChannelCount());
    }


    public void startRecording(MediaSink sink) throws TelephonyProviderException {
        if (!isActive())
            return;

        if (null == sink) {
            logger.error("Unable to start recording on all channels");
            throw new TelephonyProviderException("Invalid client.");
        }

        synchronized (requestLock) {
            eventListenerRegistrar.addMediaSink(sink);
            medproPool.startRecording(sink);
        }
    }


    public void startRecording(MediaSink sink, int channel) throws TelephonyProviderException {
        if (!isActive())
            return;

        if (null == sink) {
            logger.error("Unable to start recording on channel: " +
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid client.");
        }

        if (!hasChannel(channel)) {
            logger.error("Unable to start recording on channel: " +
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid channel.");
        }

        synchronized (requestLock) {
            eventListenerRegistrar.addMediaSink(sink, channel);
            medproPool.startRecording(sink, channel);
        }
    }


    public void stopRecording(MediaSink sink) throws TelephonyProviderException {
        if (!isActive())
            return;

        if (null == sink) {
            logger.error("Unable to stop recording on all channels");
            throw new TelephonyProviderException("Invalid client.");
        }

        synchronized (requestLock) {
            medproPool.stopRecording(sink);
            eventListenerRegistrar.removeMediaSink(sink);
        }
    }


    public void stopRecording(MediaSink sink, int channel)
        throws TelephonyProviderException {
        if (!isActive())
            return;

        if (null == sink) {
            logger.error("Unable to stop recording on channel: " +
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid client.");
        }

        if (!hasChannel(channel)) {
            logger.error("Unable to stop recording on channel: " +
                Integer.toString(channel));
            throw new TelephonyProviderException("Invalid channel.");
        }

        synchronized (requestLock) {
            medproPool.stopRecording(sink, channel);
            eventListenerRegistrar.removeMediaSink(sink, channel);
        }
    }


    public void startMonitoring(int channel) throws TelephonyProviderException {
        if (!isActive())
            return;

        throw new TelephonyProviderException("Operation not supported.");
    }


    public void stopMonitoring(int channel) throws TelephonyProviderException {
        if (!isActive())
            return;

        throw new TelephonyProviderException("Operation not supported.");
    }


    public void startCall(int channel) throws TelephonyProviderException {
        if (!isActive())
            return;

        throw new TelephonyProviderException("Operation not supported.");
    }


    public void terminateCall(int channel) throws TelephonyProviderException {
        if (!isActive())
            return;

        throw new TelephonyProviderException("Operation not supported.");
    }


    /**
     * Handles one frame sent by the sniffer client.
     *
     * @param frame buffer holding the frame
     * @param length length of the frame
     */
    void handleFrame(byte[] frame, int length) {
        if (length < FRAME_HEADER_LENGTH) {
            logger.debug("Discarding short frame from the sniffer client.");
            return;
        }

        InetSocketAddress source;
        InetSocketAddress destination;
        try {
            source = new InetSocketAddress(
                InetAddress.getByAddress(copyOf(frame, 0, 4)), readPort(frame, 4));
            destination = new InetSocketAddress(
                InetAddress.getByAddress(copyOf(frame, 6, 4)), readPort(frame, 10));
        } catch (IOException e) {
            return;
        }

        synchronized (requestLock) {
            if (!isActive()) {
                return;
            }

            if (isSipMessage(frame, FRAME_HEADER_LENGTH, length)) {
                if (isFromOrToProxy(source, destination)) {
                    handleSipMessage(source,
                        copyOf(frame, FRAME_HEADER_LENGTH, length - FRAME_HEADER_LENGTH));
                }
                return;
            }

            try {
                RtpPacket packet = new RtpPacket(frame, FRAME_HEADER_LENGTH,
                    length - FRAME_HEADER_LENGTH);
                RtpAvpStream.dispatch(destination, packet);
            } catch (RtpException e) {
                // neither SIP nor RTP: not for the recorder
            }
        }
    }


    /**
     * Helpers
     */
    private boolean isConfigured() {
        return configured;
    }


    private boolean isActive() {
        return (isConfigured() && active);
    }


    private void loadConfiguration() {
        clearConfiguration();

        LicenseSettings ls =
            EmbeddedDB.getInstance().getLicenseSettings();
        License myLicense = new License(ls.getChannelLicenseKey());

        int licensedChannels = 0;
        if (myLicense.isValid()) {
            licensedChannels = myLicense.getVoipChannels();
        }
        logger.info("Total VoIP licensed channels: " + licensedChannels);

        if (licensedChannels <= 0) {
            clearConfiguration();
            return;
        }

        ChannelConfiguration cc =
            EmbeddedDB.getInstance().getChannelConfiguration();

        startChannel = cc.getSnifferStartChannel();
        logger.debug("Start VoIP channel is: " + startChannel);

        endChannel = startChannel + licensedChannels - 1;
        logger.debug("End VoIP channel is: " + endChannel);

        settings = new SnifferProviderSettings(
            EmbeddedDB.getInstance().getSnifferProviderSettings());

        mixMedia = true;
        logger.debug("Media mix: " + mixMedia);

        configured = true;
    }


    private void clearConfiguration() {
        startChannel = INVALID_CHANNEL_ID;
        endChannel = INVALID_CHANNEL_ID;
        mixMedia = false;
        settings = null;
        configured = false;
    }


    /**
     * Opens the service port the sniffer client sends its frames to.
     */
    private void openClientConnection() throws IOException {
        SnifferClientConnectionType type = settings.getClientConnectionType();
        String address = settings.getServiceAddress();
        if (type == null || type.equals(SnifferClientConnectionType.EMBEDDED)) {
            address = "127.0.0.1";
        }
        InetAddress bindAddress = InetAddress.getByName(address);

        if (type != null && type.equals(SnifferClientConnectionType.UDP)) {
            datagramSocket = new DatagramSocket(settings.getServicePort(), bindAddress);
            Thread t = new Thread("Sniffer Provider UDP Reader") {
                public void run() {
                    readDatagrams(datagramSocket);
                }
            };
            t.setDaemon(true);
            t.start();
        }
        else {
            serverSocket = new ServerSocket(settings.getServicePort(), 5, bindAddress);
            Thread t = new Thread("Sniffer Provider TCP Acceptor") {
                public void run() {
                    acceptConnections(serverSocket);
                }
            };
            t.setDaemon(true);
            t.start();
        }
        logger.info("Sniffer client service on " + bindAddress.getHostAddress() +
            ":" + settings.getServicePort());
    }


    private void closeClientConnection() {
        if (datagramSocket != null) {
            datagramSocket.close();
            datagramSocket = null;
        }
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                // nothing to do
            }
            serverSocket = null;
        }
        synchronized (clientSockets) {
            Iterator itr = clientSockets.iterator();
            while (itr.hasNext()) {
                try {
                    ((Socket) itr.next()).close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
            clientSockets.clear();
        }
    }


    private void readDatagrams(DatagramSocket socket) {
        byte[] buffer = new byte[MAX_FRAME_LENGTH];
        DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
        try {
            while (true) {
                datagram.setLength(buffer.length);
                socket.receive(datagram);
                handleFrame(buffer, datagram.getLength());
            }
        } catch (IOException e) {
            logger.debug("Sniffer client UDP reader stopped: " + e.getMessage());
        }
    }


    private void acceptConnections(ServerSocket server) {
        try {
            while (true) {
                final Socket socket = server.accept();
                synchronized (clientSockets) {
                    clientSockets.add(socket);
                }
                logger.info("Sniffer client connected from " + socket.getInetAddress());
                Thread t = new Thread("Sniffer Provider TCP Reader") {
                    public void run() {
                        readFrames(socket);
                    }
                };
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            logger.debug("Sniffer client acceptor stopped: " + e.getMessage());
        }
    }


    private void readFrames(Socket socket) {
        byte[] buffer = new byte[MAX_FRAME_LENGTH];
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readUnsignedShort();
                in.readFully(buffer, 0, length);
                handleFrame(buffer, length);
            }
        } catch (IOException e) {
            logger.info("Sniffer client disconnected: " + e.getMessage());
        } finally {
            synchronized (clientSockets) {
                clientSockets.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }


    /**
     * @return true if the payload starts with a SIP request or status line
     */
    private static boolean isSipMessage(byte[] frame, int offset, int length) {
        int end = offset;
        while (end < length && end - offset < 256 && frame[end] != '\r' && frame[end] != '\n') {
            end++;
        }
        String firstLine = new String(frame, offset, end - offset, ISO_8859_1);
        return firstLine.startsWith(Message.SIPVERSION + " ") ||
            firstLine.endsWith(" " + Message.SIPVERSION);
    }


    /**
     * @return true if no proxies are configured, or one of the addresses
     *         is a configured proxy
     */
    private boolean isFromOrToProxy(InetSocketAddress source, InetSocketAddress destination) {
        List proxies = settings.getProxyAddresses();
        if (proxies.isEmpty()) {
            return true;
        }
        String src = source.getAddress().getHostAddress();
        String dst = destination.getAddress().getHostAddress();
        Iterator itr = proxies.iterator();
        while (itr.hasNext()) {
            String proxy = itr.next().toString().trim();
            if (proxy.equals(src) || proxy.equals(dst)) {
                return true;
            }
        }
        return false;
    }


    private void handleSipMessage(InetSocketAddress source, byte[] payload) {
        Message msg;
        try {
            msg = Message.createMessage(new ByteArrayInputStream(payload));
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            logger.debug("Unable to parse SIP message: " + e);
            return;
        }
        if (msg == null || msg.getCallId() == null) {
            return;
        }

        String callId = msg.getCallId().toString().trim();
        SipCall call = (SipCall) calls.get(callId);

        if (msg instanceof Request) {
            String method = ((Request) msg).getMethod();
            if (method.equals("INVITE")) {
                List msdList = getMediaStreamDescriptors(msg);
                if (call == null) {
                    call = startCall(callId, msg);
                    if (call == null) {
                        return;
                    }
                }
                if (msdList != null) {
                    call.mediaProcessor.handleOffer(source, msdList);
                    call.offerInResponse = false;
                }
                else {
                    call.offerInResponse = true;
                }
            }
            else if (method.equals("ACK")) {
                List msdList = getMediaStreamDescriptors(msg);
                if (call != null && call.offerInResponse && msdList != null) {
                    call.mediaProcessor.handleAnswer(source, msdList);
                    call.offerInResponse = false;
                }
            }
            else if (method.equals("BYE") || method.equals("CANCEL")) {
                if (call != null) {
                    endCall(call);
                }
            }
        }
        else if (msg instanceof Response && call != null) {
            HeaderUtil.CSeq cseq = msg.getCSeq();
            if (cseq == null || !"INVITE".equals(cseq.getMethodName())) {
                return;
            }
            int code = ((Response) msg).getCode();
            if (code >= 200 && code < 300) {
                List msdList = getMediaStreamDescriptors(msg);
                if (msdList != null) {
                    if (call.offerInResponse) {
                        call.mediaProcessor.handleOffer(source, msdList);
                    }
                    else {
                        call.mediaProcessor.handleAnswer(source, msdList);
                    }
                }
                call.answered = true;
            }
            else if (code >= 300) {
                call.mediaProcessor.cancelOffer();
                if (!call.answered) {
                    endCall(call);
                }
            }
        }
    }


    /**
     * @return the media stream descriptors of the SDP body, or null if
     *         the message has none
     */
    private List getMediaStreamDescriptors(Message msg) {
        if (!(msg.getContent() instanceof Content.Sdp)) {
            return null;
        }
        Content.Sdp sdp = (Content.Sdp) msg.getContent();
        List msdList = new LinkedList();
        Enumeration e = sdp.getMediaDescriptors();
        while (e.hasMoreElements()) {
            msdList.add(new MediaStreamDescriptor((Content.Sdp.Media) e.nextElement()));
        }
        return msdList.isEmpty() ? null : msdList;
    }


    private SipCall startCall(String callId, Message invite) {
        if (freeChannels.isEmpty()) {
            logger.warn("No recorder channel for the call " + callId);
            NotificationUtility.broadcast(NotificationDB.NO_CHANNEL);
            NotificationUtility.log(NotificationDB.records[NotificationDB.NO_CHANNEL]);
            return null;
        }

        SipCall call = new SipCall();
        call.callId = callId;
        call.channel = ((Integer) freeChannels.removeFirst()).intValue();
        call.startTime = System.currentTimeMillis();
        call.answered = false;
        call.offerInResponse = false;
        calls.put(callId, call);

        EventListenerRegistrar.getInstance().notifyNewCall(call.startTime, call.channel);

        String rawFromCli = getUser(invite.getFrom());
        String rawToCli = getUser(invite.getTo());

        SignallingIDMap idMap = EmbeddedDB.getInstance().getSignallingIDMap();
        String mapFromCli = idMap.getMappedSignallingID(rawFromCli);
        String mapToCli = idMap.getMappedSignallingID(rawToCli);

        InternalDialPlan dialPlan = EmbeddedDB.getInstance().getInternalDialPlan();
        boolean fromIsOnNet = dialPlan.isInternal(mapFromCli);
        boolean toIsOnNet = dialPlan.isInternal(mapToCli);

        // 1: off-net to off-net, 2: off-net to on-net, 3: on-net to off-net, 4: on-net to on-net
        int callType = 1;
        if (fromIsOnNet && toIsOnNet) {
            callType = 4;
        } else if (fromIsOnNet && !toIsOnNet) {
            callType = 3;
        } else if (!fromIsOnNet && toIsOnNet) {
            callType = 2;
        }
        EventListenerRegistrar.getInstance().notifyCLI(call.startTime, call.channel,
            rawFromCli, rawToCli, mapFromCli, mapToCli, callType);

        call.mediaProcessor = medproPool.getMediaProcessor(call.channel);
        call.mediaProcessor.startProcessing();

        logger.debug("Call " + callId + " on channel " + call.channel);
        return call;
    }


    private void endCall(SipCall call) {
        call.mediaProcessor.stopProcessing();
        medproPool.releaseMediaProcessor(call.channel);

        EventListenerRegistrar.getInstance().notifyCallComplete(
            System.currentTimeMillis(), call.channel);

        calls.remove(call.callId);
        freeChannels.addLast(new Integer(call.channel));
        logger.debug("Call " + call.callId + " ended on channel " + call.channel);
    }


    /**
     * Ends the calls that last longer than the call duration limit.
     */
    private void checkCallDurations() {
        int limit = settings.getCallDurationLimit();
        if (limit <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        Iterator itr = new ArrayList(calls.values()).iterator();
        while (itr.hasNext()) {
            SipCall call = (SipCall) itr.next();
            if (now - call.startTime > limit * 1000L) {
                logger.info("Call " + call.callId + " exceeds the duration limit.");
                endCall(call);
                NotificationUtility.broadcast(NotificationDB.LONG_CALL);
                NotificationUtility.log(NotificationDB.records[NotificationDB.LONG_CALL]);
            }
        }
    }


    private SipCall getCall(int channel) {
        Iterator itr = calls.values().iterator();
        while (itr.hasNext()) {
            SipCall call = (SipCall) itr.next();
            if (call.channel == channel) {
                return call;
            }
        }
        return null;
    }


    private static String getUser(HeaderUtil.UrlHeader header) {
        if (header == null) {
            return "";
        }
        Url url = header.getNameAddress().getUrl();
        return url == null ? "" : url.getUser();
    }


    private static int readPort(byte[] frame, int offset) {
        return ((frame[offset] & 0xFF) << 8) | (frame[offset + 1] & 0xFF);
    }


    private static byte[] copyOf(byte[] buffer, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(buffer, offset, copy, 0, length);
        return copy;
    }


    /**
     * A SIP call in progress, keyed by its Call-ID.
     */
    private static class SipCall {
        String callId;
        int channel;
        long startTime;
        boolean answered;
        // the INVITE had no SDP: the offer comes with the 2xx, the answer with the ACK
        boolean offerInResponse;
        MediaProcessor mediaProcessor;
    }


    /**
     * Properties
     */
    private final int INVALID_CHANNEL_ID = -1;
    private static final int FRAME_HEADER_LENGTH = 12;
    private static final int MAX_FRAME_LENGTH = 65535;
    private static final java.nio.charset.Charset ISO_8859_1 =
        java.nio.charset.Charset.forName("ISO-8859-1");

    private int startChannel;
    private int endChannel;
    private boolean mixMedia;
    private SnifferProviderSettings settings;

    private boolean configured;
    private boolean active;

    private EventListenerRegistrar eventListenerRegistrar;
    private MediaProcessorPool medproPool;
    private Map calls;
    private LinkedList freeChannels;

    private DatagramSocket datagramSocket;
    private ServerSocket serverSocket;
    private List clientSockets = new LinkedList();

    private SafeTimer providerTimer;
    private SafeTimerTask providerWorker;

    private Object requestLock;

    private static Logger logger =
        Logger.getLogger("com.talnetix.dom.telephony.sniffer");
}
