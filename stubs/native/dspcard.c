/*
 * Stand-in for the DSP card library libdspcard: the JNI natives of com.talnetix.dom.telephony.dsp.CPPBridge.
 * No DSP card is on this machine. The stand-in reports the channels of board 0 from the Java system property
 * dspcard.channels (default 8, the other boards none) and, once recording is started, hands the provider the
 * packets of the file named by the system property dspcard.packets, one at a time, as the card would: each
 * packet is its type (1 byte), its payload length (2 bytes, little endian), its time stamp (8 bytes, little
 * endian) and the payload, as CPPBridge.readPacket reads them. The file may appear, and grow, while the
 * recorder runs: packets appended to it are handed on as they come, and those handed on are not handed on again
 * when the provider shuts the card down and starts it anew (after a change of channel settings). With no packet file
 * it reports no packets.
 * Packets the provider sends to the card (channel settings) are accepted and dropped.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static FILE *packets = NULL;
static char packetsPath[4096];
static int recording = 0;

static char *property(JNIEnv *env, const char *name, char *buf, size_t size)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
    if (value == NULL)
        return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buf;
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_initialize(JNIEnv *env, jobject self)
{
    if (property(env, "dspcard.packets", packetsPath, sizeof packetsPath) == NULL)
        packetsPath[0] = 0;
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_shutdown(JNIEnv *env, jobject self)
{
    recording = 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_getPacket(JNIEnv *env, jobject self)
{
    unsigned char header[11];
    if (!recording || packetsPath[0] == 0)
        return NULL;
    if (packets == NULL && (packets = fopen(packetsPath, "rb")) == NULL)
        return NULL;
    long start = ftell(packets);
    if (fread(header, 1, sizeof header, packets) != sizeof header) {
        /* not all of the next packet is there yet */
        fseek(packets, start, SEEK_SET);
        return NULL;
    }
    int length = header[1] | (header[2] << 8);
    unsigned char *bytes = malloc(sizeof header + length);
    memcpy(bytes, header, sizeof header);
    if (fread(bytes + sizeof header, 1, length, packets) != (size_t) length) {
        free(bytes);
        fseek(packets, start, SEEK_SET);
        return NULL;
    }
    jbyteArray packet = (*env)->NewByteArray(env, sizeof header + length);
    (*env)->SetByteArrayRegion(env, packet, 0, sizeof header + length, (jbyte *) bytes);
    free(bytes);
    return packet;
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_putPacket(JNIEnv *env, jobject self,
        jbyte type, jint length, jbyteArray data)
{
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_startRecording(JNIEnv *env, jobject self)
{
    recording = 1;
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_stopRecording(JNIEnv *env, jobject self)
{
    recording = 0;
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_setPlayback(JNIEnv *env, jobject self,
        jboolean enabled)
{
}

JNIEXPORT void JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_setMonitoring(JNIEnv *env, jobject self,
        jint enabled)
{
}

JNIEXPORT jint JNICALL Java_com_talnetix_dom_telephony_dsp_CPPBridge_getNumberOfChannels(JNIEnv *env, jobject self,
        jint board)
{
    char value[32];
    if (board != 0)
        return 0;
    return property(env, "dspcard.channels", value, sizeof value) != NULL ? atoi(value) : 8;
}
