<!DOCTYPE html>
<html><head><title>Registration</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Registration</span></h1>
<p>Create your job seeker account. <a href="../../AddressVerification.aspx">Verify your address</a></p>
<p><label for="occupation_onet">Occupation</label> <input id="occupation_onet" name="occupation_onet"> <a href="../../Drills/Occupation/OccDrill.aspx">Choose an occupation</a></p>
<p><label for="industry_naics">Industry</label> <input id="industry_naics" name="industry_naics"> <a href="../../Drills/Industry/IndDrill.aspx">Choose an industry</a></p>
</body></html>
