package com.ogury.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class PayloadEncoderTest {

    @Test
    public void transformSecondGivesTheSecondBytes() {
        assertArrayEquals("second".getBytes(), new PayloadEncoder("first", "second").transformSecond());
    }

    @Test
    public void buildPacketIsSha1HexOfTheLengthAndFirstBytesGzipped() throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("7payload".getBytes());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(zipped.toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), new String(new PayloadEncoder("payload", "x").buildPacket()));
    }

    @Test
    public void everyTableWarmsUp() {
        List<Runnable> warmUps = Arrays.asList(StringTable01::init, StringTable02::init, StringTable03::init,
                StringTable04::init, StringTable05::init, StringTable06::init, StringTable07::init, StringTable08::init,
                StringTable09::init, StringTable10::init, StringTable11::init, StringTable12::init, StringTable13::init,
                StringTable14::init, StringTable15::init, StringTable16::init, StringTable17::init, StringTable18::init,
                StringTableA::prepare, StringTableAlpha::warmUp, StringTableB::prepare, StringTableBeta::warmUp,
                StringTableC::prepare, StringTableD::prepare, StringTableDelta::warmUp, StringTableE::prepare,
                StringTableEpsilon::warmUp, StringTableEta::warmUp, StringTableF::prepare, StringTableG::prepare,
                StringTableGamma::warmUp, StringTableH::prepare, StringTableI::prepare, StringTableIota::warmUp,
                StringTableJ::prepare, StringTableK::prepare, StringTableKappa::warmUp, StringTableTheta::warmUp,
                StringTableZeta::warmUp, StringConstantsEight::preload, StringConstantsEleven::preload,
                StringConstantsFive::preload, StringConstantsFour::preload, StringConstantsHolder::init,
                StringConstantsHolderExtended::init, StringConstantsNine::preload, StringConstantsOne::preload,
                StringConstantsSeven::preload, StringConstantsSix::preload, StringConstantsTen::preload,
                StringConstantsThirteen::preload, StringConstantsThree::preload, StringConstantsTwelve::preload,
                StringConstantsTwo::preload, ConstantNineSet::load, ConstantPairAlpha::load, ConstantPairBeta::load,
                ConstantPairDelta::load, ConstantPairEpsilon::load, ConstantPairGamma::load, ConstantPairZeta::load,
                ConstantQuadAlpha::load, ConstantQuadBeta::load, ConstantSevenSet::load, ConstantSingleAlpha::load,
                ConstantSingleBeta::load, ConstantSingleGamma::load, ConstantStrings::noOp, ConstantTripleAlpha::load,
                ConstantTripleBeta::load, ConstantTwelveSet::load, StaticPayloadRegistrarEight::load,
                StaticPayloadRegistrarOne::load);
        for (Runnable warmUp : warmUps) {
            warmUp.run();
        }
    }
}
